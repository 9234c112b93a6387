package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the DCloud (uni-app) host's start Activity: onCreate runs the project's
 * StartupRunnable; handleIntent takes the app id from the "appid" extra; runOnReady runs the
 * callback once the main thread is free, and the host is then ready: it holds the Weex instance
 * the page's modules are called from.
 */
public class MainActivity extends Activity {

    public static final String EXTRA_APP_ID = "appid";

    public Activity that;
    public String appId;
    public String mainPath;
    private WXSDKInstance mWXSDKInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
        new StartupRunnable(this, savedInstanceState).run();
    }

    public void handleIntent(Intent intent) {
        appId = intent == null ? null : intent.getStringExtra(EXTRA_APP_ID);
    }

    public void runOnReady(Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    void onReady() {
        mWXSDKInstance = new WXSDKInstance(this);
    }

    /** null until the start-up callback has run */
    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }
}

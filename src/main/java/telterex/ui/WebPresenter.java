/*
 * Presenter for the web activity: it sets up the WebView, reads the launch extras, installs the
 * page and chrome clients and loads the start page. It also relays lifecycle events and activity
 * results to the plugin manager, the chrome client and an optional global lifecycle listener.
 * attachView must run first, because it captures the WebView and context, creates the
 * PluginManager and registers the JS bridge under the name fly; the later setup calls use those
 * fields. Several contract methods here do nothing or return fixed null or false values.
 */
package telterex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import telterex.TelteRex;
import telterex.bridge.JsInterface;
import telterex.client.TelteRexChromeClient;
import telterex.client.IxsaToClient;
import telterex.config.WebViewConfig;
import telterex.contract.WebActivityLifrCycleListener;
import telterex.contract.WebContract;
import telterex.dispatch.PluginManager;

import java.util.List;

public class WebPresenter implements WebContract.IPresenter {

    public final static String TAG = "Hybrid";

    public Context context;
    public WebContract.IView view;
    public WebView mWebView;
    public final AppCompatActivity mActivity;
    public String launchUrl;
    public Bundle intentBundle;
    private String args = null;
    private String failUrl;
    public WebActivityLifrCycleListener mLifeCycleListener;
    public PluginManager mPluginManager;
    public TelteRexChromeClient mTelteRexChromeClient;

    /**
     * getInstance is called before the static listener is read. When a listener is present, its
     * onCreate fires here, at construction time.
     */
    public WebPresenter(AppCompatActivity activity) {
        this.mActivity = activity;
        TelteRex.getInstance();
        mLifeCycleListener = TelteRex.mLifeCycleListener;
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onCreate();
        }
    }

    @Override
    public void attachView(WebContract.IView v) {
        view = v;
        // The context comes from the WebView, and receiveIntent casts it to Activity, so the
        // WebView must be created with the activity as its context.
        context = view.getWebView().getContext();
        mWebView = view.getWebView();
        mPluginManager = new PluginManager(view);
        addJsInterface();
    }

    public void addJsInterface() {
        // Exposes a bridge object to page scripts as window.fly; receiveIntent later removes it or
        // registers a new one under the same name.
        mWebView.addJavascriptInterface(new JsInterface(view,this), "fly");
    }

    @Override
    public void detachView(WebContract.IView v) {

    }

    @Override
    public boolean canGoBack() {
        return false;
    }


    @Override
    public String getFailUrl() {
        return failUrl;
    }

    @Override
    public void configWebView() {
        new WebViewConfig(view.getWebView()).config();
    }

    @Override
    public void receiveIntent() {
        // With no extras, an empty Bundle is used, so the defaults below apply.
        intentBundle = ((Activity) context).getIntent().getExtras();
        if (intentBundle == null) {
            // no extras: the same defaults as for extras without launch_url and Args
            intentBundle = new Bundle();
        }
        if (intentBundle != null) {
            launchUrl = intentBundle.getString("launch_url", "https://baidu.com");
            // Without extras, the launch URL defaults to a fixed https address and Args to an
            // empty string. The value is written synchronously with commit as token in the named
            // preferences file, so an empty Args replaces any earlier token.
            args = intentBundle.getString("Args", "");
            //将args的值放入SharedPreferences的BestpayHtml的token中，供静态主页调用
            getSharedPreference("BestpayHtml").edit().putString("token", args).commit();
            //受限模式下移除js桥接口
            if (intentBundle.getBoolean("limited", false)) {
                // When the limited extra is true, the bridge added in attachView is removed;
                // otherwise a new bridge replaces it under the same name.
                mWebView.removeJavascriptInterface("fly");
            } else {
                mWebView.addJavascriptInterface(new JsInterface(view, this), "fly");
            }
        }
    }


    @Override
    public void setWebClient() {
        mWebView.setWebViewClient(new IxsaToClient(view,this));
        // The chrome client is kept in a field because onActivityResult forwards results to it.
        // The cast means the hosting activity must be a WebActivity.
        mTelteRexChromeClient = new TelteRexChromeClient((WebActivity)mActivity,view, this);
        mWebView.setWebChromeClient(mTelteRexChromeClient);
    }

    @Override
    public void loadPlugins() {

    }

    @Override
    public void receiveAppDetailIntent(String jsonResult) {

    }

    @Override
    public void receiveOrangePayIntent(String result) {

    }

    @Override
    public void loadPage() {
        if (mLifeCycleListener != null) {
            // The listener is told the launch URL before loading starts.
            mLifeCycleListener.currentUrl(launchUrl);
        }
        if (launchUrl.startsWith("file:///android_asset") || isOnlineWeb(launchUrl)) {
            mWebView.loadUrl(launchUrl);
        } else {
            mWebView.loadUrl("file://" + launchUrl);
        }
    }

    @Override
    public String getCurrentAppId() {
        return null;
    }

    @Override
    public String getSubAppName() {
        return null;
    }


    @Override
    public List<String> getRecordUrls() {
        return null;
    }

    @Override
    public void setRecordUrls(List<String> recordUrls) {

    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public boolean hasWhiteListPermission(String url) {
        return false;
    }

    @Override
    public boolean hasPermissions(String useType, String params) {
        return false;
    }


    /**
     * 设置H5的版本类型
     */
    @Override
    public void setThirdH5Type(String thirdh5Type) {

    }
    /**
     * 获取H5的版本类型
     * @return
     */
    @Override
    public String getThirdH5Type() {
        return null;
    }

    /**
     * 设置失败跳转URL
     */
    @Override
    public void setFailUrl(String url) {
        failUrl = url;
    }

    @Override
    public void setIsGoBack(boolean isGoBack) {

    }
    @Override
    public void onCreate() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onCreate();
        }
    }

    @Override
    public void onStart() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onResume();
        }
        //通知页面应用已回到前台
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Tells the page that the app is back in the foreground. evaluateJavascript is used
            // from API 19, and older versions fall back to a javascript: URL; the page's return
            // value is ignored.
            mWebView.evaluateJavascript("javascript:window.BestpayReceiveFromNative(\"appActived\")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            mWebView.loadUrl("javascript:window.BestpayReceiveFromNative(\"appActived\")");
        }
        // Plugins are resumed after the page has been notified.
        mPluginManager.onResume();
    }

    @Override
    public void onPause() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mLifeCycleListener != null) {
            // The listener is set to null after its onDestroy, so later lifecycle calls on this
            // presenter skip it.
            mLifeCycleListener.onDestroy();
            mLifeCycleListener = null;
        }

    }

    @Override
    public void onNewIntent(Intent newIntent) {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onNewIntent(newIntent);
        }
    }
    /**
     * Each result goes to the plugins, then to the chrome client, then to the listener, and each
     * receives every result whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent innerIntent) {
        //插件管理返回的activity回调
        mPluginManager.onActivityResult(requestCode, resultCode, innerIntent);
        //call web内置图片选择返回
        mTelteRexChromeClient.onActivityResult(requestCode, resultCode, innerIntent);
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onActivityResult(requestCode, resultCode, innerIntent);
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    /**
     * 是否是在线站点
     *
     * @param url
     * @return
     */
    public boolean isOnlineWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            String formatUrl = url.toLowerCase();
            return formatUrl.startsWith("http");
        }
        return false;
    }
    /**
     * 获取SharedPreferences
     *
     * @param name
     * @return
     */
    private SharedPreferences getSharedPreference(String name) {
        // Private mode keeps the preferences file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

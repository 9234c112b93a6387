/*
 * Holds process-wide setup for an in-app web container: the application context, a plugin finder,
 * URL and SSL handlers for the WebView, a lifecycle listener, and environment, app type and
 * project name settings. init must run first. It sets the context and plugin finder, which
 * getAppContext and getPluginFinder otherwise return as null, and it returns the single instance
 * whose setters store the settings. launch opens WebActivity with a start URL.
 */
package telterex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.galtaria.android.utils.util.ToastUtils;

import telterex.bridge.IPlugin;
import telterex.client.WebViewInterceptor;
import telterex.contract.WebActivityLifrCycleListener;
import telterex.plugin.APP;
import telterex.plugin.Device;
import telterex.plugin.LBS;
import telterex.plugin.PluginFinder;
import telterex.plugin.Security;
import telterex.plugin.Storage;
import telterex.plugin.User;
import telterex.ui.WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description TelteRex 入口类
 * 使用 TelteRex.init(this).setEnvironment() 设置URL环境;
 */
public class TelteRex {

    /**
     * Always set from Holder.INSTANCE, so init and getInstance hand out the same object.
     */
    public static TelteRex mInstance;
    public String mEnvironment;
    public String mAppType;
    public static PluginFinder mFinder;
    public static Context appContext;
    /**
     * Default project name until setProjectName replaces it.
     */
    public String mProjectName = "Qiandaola";

    /**
     * Returns true when it has dealt with the navigation itself.
     */
    public static WebViewInterceptor.UrlInterceptor mUrlInterceptor = new WebViewInterceptor.UrlInterceptor() {
        @Override
        public boolean interceptUrl(WebView webView, String url) {
            // Web links are loaded into the same WebView.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
                return true;
            }
            if (url.startsWith("tel") || url.startsWith("sms") || url.startsWith("androidamap")
                    || url.startsWith("baidumap")) {
                // Prefixes are matched without a colon, so "tel:10086", "sms:…" and the two
                // map-app schemes are handed to an outside app.
                return handleProtocol(webView, url);
            }
            // Any other scheme is reported as not handled here.
            return false;
        }
    };
    public static WebViewInterceptor.SslHandler mSslHandler = new WebViewInterceptor.SslHandler() {
        @Override
        public void handleSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancels on every SSL error, so a page with a certificate problem does not load.
            sslErrorHandler.cancel();
        }
    };
    /**
     * Every callback is empty, so this listener has no effect.
     */
    public static WebActivityLifrCycleListener mLifeCycleListener = new WebActivityLifrCycleListener() {
        @Override
        public void onCreate() {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void currentUrl(String url) {
        }
    };

    public static TelteRex init(Context context) {
        // Keeping the application context instead of the caller's context stops a static field
        // from holding an Activity.
        appContext = context.getApplicationContext();
        ToastUtils.init(appContext);
        if (mInstance == null) {
            mInstance = Holder.INSTANCE;
        }
        // Each init call builds a new finder that replaces the previous one; each loadPlugins call
        // returns a fresh map of six plugin names to classes.
        mFinder = new PluginFinder() {
            @Override
            public Map<String, Class<? extends IPlugin>> loadPlugins() {
                Map<String, Class<? extends IPlugin>> plugins = new HashMap<>();
                plugins.put("APP", APP.class);
                plugins.put("LBS", LBS.class);
                plugins.put("Device", Device.class);
                plugins.put("Security", Security.class);
                plugins.put("Storage", Storage.class);
                plugins.put("User", User.class);
                return plugins;
            }
        };
        return mInstance;
    }

    public void setEnvironment(String environment) {
        this.mEnvironment = environment;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public static TelteRex getInstance() {
        if (mInstance == null) {
            mInstance = Holder.INSTANCE;
        }
        return mInstance;
    }

    /**
     * The instance is created when Holder is first accessed, and the JVM runs that initialization
     * once.
     */
    public static class Holder {
        public static TelteRex INSTANCE = new TelteRex();
    }

    /**
     * Returns null until init has run.
     */
    public PluginFinder getPluginFinder() {
        if (mFinder != null) {
            return mFinder;
        }
        return null;
    }

    public WebViewInterceptor.UrlInterceptor getUrlInterceptor() {
        return mUrlInterceptor;
    }

    /**
     * 协议处理
     *
     * @param webView
     * @param url
     */
    public static boolean handleProtocol(WebView webView, String url) {
        // Hands the url to whichever app handles its scheme (none may) and always reports it as handled.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no installed app handles the scheme, the exception is swallowed and nothing visible
        // happens.
        try {
            webView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    public WebViewInterceptor.SslHandler getSslHandler() {
        return mSslHandler;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    public String getAppType() {
        return mAppType;
    }

    public void setAPPType(String appType) {
        this.mAppType = appType;
    }

    public static void launch(Context context, String url) {
        // The start URL travels under the extra key "launch_url".
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("launch_url", url);
        context.startActivity(intent);
    }

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}

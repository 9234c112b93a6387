/*
 * Applies a fixed set of settings to one WebView: layout and focus, a zoom level chosen from
 * screen density, cache and database storage paths, password and form saving, JavaScript access
 * and the user agent, and a JavaScript interface object. The constructor captures the view and its
 * WebSettings once, and config() runs the private setters in a fixed order, so nothing is applied
 * until config() is called. The static getVersionName helper feeds the user-agent step and falls
 * back to "0.0.0" when the package is not found.
 */
package telterex.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

import telterex.TelteRex;

/**
 *  Class WebView config
 */

public class WebViewConfig {

    private WebView mWebView;

    private WebSettings settings;

    public WebViewConfig(WebView webView) {
        this.mWebView = webView;
        this.settings = webView.getSettings();
    }

    /**
     * webView配置
     */
    public void config() {
        // Call this before loading any URL, so the first page loads with these settings and with
        // the injected interface object present.
        setUI();
        setZoom();
        setStorage();
        setSafety();
        setAccess();
        setJsInterface();
    }

    private void setJsInterface() {
        // Exposes a new AppJavaInterface instance to page scripts under the global name "nintf";
        // the object becomes visible to JavaScript only after the next page load.
        mWebView.addJavascriptInterface(new AppJavaInterface(), "nintf");
    }

    // allow java script run.
    private void setAccess() {
        // The universal file-access setter exists only from API 16, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The static debugging switch applies to every WebView in the process, and the debuggable
        // flag turns it off for release builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //remote web debug, for a debuggable app only
            WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        settings.setJavaScriptEnabled(true);//设置支持JS
        // 允许web端自动打开window并调用open/close 方法
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //android5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks HTTP subresources on HTTPS pages; the constant exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        /** 为webView设置自定义的UA***/
        String userAgent = settings.getUserAgentString()
                + TelteRex.getInstance().getProjectName()
                + "/" + WebViewConfig.getVersionName(mWebView.getContext().getApplicationContext(), mWebView.getContext().getPackageName())
                + " hybridVersion/3.0 WebSDK/1.0";
        // Example: a default agent ending "Mobile Safari/537.36", project name "App" and version
        // "1.2.0" give "...Mobile Safari/537.36App/1.2.0 hybridVersion/3.0 WebSDK/1.0".
        settings.setUserAgentString(userAgent);
    }

    // close some safety settings;
    private void setSafety() {
        settings.setSavePassword(false);
        settings.setSaveFormData(false);//不保存表单数据
        // Only API levels 11 through 16 inclusive enter this branch; from API 17 on the removals
        // are skipped.
        if (hasHoneycomb() && !hasJellyBeanMR1()) {
            // Remove possible security hole that can allow from unsupported schemes
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    // set local storage,database storage etc
    private void setStorage() {
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可启用数据库
        settings.setDatabaseEnabled(true);
        // getDir creates the folder if it is absent and returns an app-private path, so the
        // database and the app cache each get their own directory.
        String databasePath = mWebView.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        String cacheDir = mWebView.getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(cacheDir);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 配置 HTML5 地理定位功能
        settings.setGeolocationEnabled(true);
    }

    private void setUI() {
        mWebView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条
        // 使WebView从点击事件获得焦点
        mWebView.requestFocusFromTouch();

        //WebView会将我们的额HTML页面作为正常的页面宽度（980px左右），
        // 然后将页面缩放以适合屏幕，
        // 一般适用于专门为移动设备做了优化的HTML5页面
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);//此设置加载的页面是mWebView的百分比显示 非100%
        //设置WebView超出手机窗口的页面全屏显示
        settings.setLoadWithOverviewMode(true);
    }

    private boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    private void setZoom() {
        // 显示缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        final DisplayMetrics metrics = mWebView.getContext().getResources()
                .getDisplayMetrics();
        // MEDIUM is the fallback for every density other than low, medium and high, e.g. xhdpi
        // (320 dpi) keeps MEDIUM while hdpi (240 dpi) maps to FAR.
        ZoomDensity mDensity = ZoomDensity.MEDIUM;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                mDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                mDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                mDensity = ZoomDensity.FAR;
                break;
        }
        mWebView.getSettings().setDefaultZoom(mDensity);
    }

    /**
     * 获取当前应用的版本名称
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        // Returned unchanged when the lookup throws NameNotFoundException; info.versionName may
        // itself be null, and is then returned as is.
        String versionName = "0.0.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

}

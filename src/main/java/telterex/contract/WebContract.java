package telterex.contract;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import telterex.dispatch.PluginManager;
import telterex.entity.PluginResult;
import telterex.widget.SmoothProgressBar;
import telterex.widget.TitleView;

import java.util.List;

/**
 * MVP 中的 WebView V P 协议实现
 */
public class WebContract {
    /**
     * WebView 管理 View 的接口
     */
    public interface IView extends BaseView {
        /**
         * webView 加载页面显示正在加载状态
         */
        void webStartLoading();

        /**
         * webView 加载页面显示停止加载状态
         *
         * @param success 加载状态，true 为成功，false 为失败
         */
        void webStopLoading(boolean success);

        /**
         * 显示提示框
         *
         * @param message 提示内容
         */
        void showAlertDialog(String message, JsResult jsResult);

        /**
         * 显示错误信息提示框
         *
         * @param errorMsg 错误信息
         */
        void showErrorMsgDialog(String errorMsg);

        /**
         * 设置标题栏是否显示
         */
        void setTitleLayoutVisibility(boolean isShow);

        /**
         * 隐藏标题栏
         */
        void hideTitleLayout();

        /**
         * 显示标题栏关闭按钮
         *
         * @param isShow 是否显示
         */
        void showCloseButton(boolean isShow);

        /**
         * 错误文字提示界面显示
         */
        void showErrorPage();

        /**
         * 设置标题栏左按钮点击事件对应方法名
         *
         * @param titleOnClick 标题栏点击中的标识方法
         */
        void setOnClickLeftButton(String titleOnClick);

        /**
         * 获取Activity context
         *
         * @return 当前Activity
         */
        FragmentActivity getContext();

        /**
         * 显示标题栏右按钮
         */
        void showTvRight();

        /**
         * 显示标题栏右按钮
         */
        void showIvRight();

        /**
         * 隐藏标题栏右按钮
         */
        void hideRightButton();

        /**
         * 设置标题栏右按钮点击事件对应方法名
         *
         * @param titleRight 方法名
         */
        void setOnClickRightButton(String titleRight);
        /**
         * 左按钮布局
         *
         * @return 布局
         */
        ImageView getIvGoBack();

        /**
         * 关闭按钮布局
         *
         * @return 布局
         */
        TextView getTvClose();

        /**
         * webView 的 ProgressBar
         *
         * @return ProgressBar
         */
        SmoothProgressBar getProgressBarView();

        /**
         * webView 的 titleBar，显示当前网页的title
         *
         * @return titleBar
         */
        TextView getTitleView();

        /**
         * 标题栏布局
         *
         * @return 标题栏
         */
        View getContentTitleView();

        /**
         * webView 的根 view
         *
         * @return 正在显示的根 view
         */
        View getRootView();

        /**
         * 当前的 webView
         *
         * @return 当前 webView
         */
        WebView getWebView();

        /**
         * 加载错误页面，显示常规页
         */
        void showCommonPage();

        /**
         * 标题栏右边按钮
         *
         * @return 标题栏右边按钮
         */
        TextView getTvRight();

        ImageView getIvRight();

        /**
         * app 默认的标题栏
         *
         * @return 标题栏
         */
        TitleView getSDKTitleView();

        /**
         * 获取 appId
         *
         * @return appId
         */
        String getAppId();

        /**
         * 获取 appName
         *
         * @return appName
         */
        String getAppName();

        /**
         * 设置 标题栏的背景颜色
         *
         * @param backgroundColor rgb值
         */
        void setTitleBarBackgroundColor(int backgroundColor);

        /**
         * 设置关闭按钮的text字体颜色
         * @param colorValue 颜色值
         */
        void setCloseButtonColor(int colorValue);


        void sendJsResult(PluginResult ret, String requestId);
        /**
         * 返回监听
         * @param isback boolean
         */
        void setOverrideBackEvent(boolean isback);

        /**
         * 页面滚动监听
         */
        void setScrollListener(Object iScroll);

    }


    /**
     * 处理 M - V - P 关系，用于具体实现使用的接口。
     */
    public interface IPresenter extends BasePresenter<IView> {

        void loadPlugins();

        PluginManager getPluginManager();

        boolean hasWhiteListPermission(String url);

        boolean canGoBack();

        void setWebClient();
        /**
         * 为 webView 配置属性
         */
        void configWebView();

        /**
         * 载入页面
         */
        void loadPage();

        boolean isBound();

        void setIsGoBack(boolean isGoBack);

        /**
         * 核对客户端权限
         *
         * @return 权限核对成功返回true, 失败返回false
         */
        boolean hasPermissions(String newUrl, String content);

        void receiveIntent();

        void receiveAppDetailIntent(String url);

        /**
         * 接受到桔子钱包调起H5的参数
         */
        void receiveOrangePayIntent(String url);

        void setRecordUrls(List<String> recordUrls);

        List<String> getRecordUrls();

        void setThirdH5Type(String thirdH5Type);

        String getThirdH5Type();

        /**
         * 设置支付失败的地址
         *
         * @param failUrl 失败地址
         */
        void setFailUrl(String failUrl);

        String getFailUrl();

        /**
         * 获取子应用标记
         *
         * @return 子应用标记
         */
        String getSubAppName();

        public String getCurrentAppId();

        void onActivityResult(int requestCode, int resultCode, Intent intent);


        void onCreate();


        void onNewIntent(Intent intent);


        void onResume();


        void onStart();


        void onPause();


        void onStop();


        void onDestroy();
    }
}

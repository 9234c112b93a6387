package telterex.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telterex.TelteRex;
import telterex.contract.WebContract;

/**
 * 页面加载: url 交给 TelteRex 的拦截器, ssl 错误交给其 SslHandler,
 * 加载开始/结束/失败通知 view (失败页可重新加载失败的 url)
 */
public class IxsaToClient extends WebViewClient {

    private final WebContract.IView view;
    private final WebContract.IPresenter presenter;
    /** 当前这次加载是否出错, 出错时 onPageFinished 不恢复页面 */
    private boolean mLoadFailed;

    public IxsaToClient(WebContract.IView view, WebContract.IPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return TelteRex.getInstance().getUrlInterceptor().interceptUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        mLoadFailed = false;
        view.webStartLoading();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.webStopLoading(!mLoadFailed);
        if (!mLoadFailed) {
            view.showCommonPage();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        mLoadFailed = true;
        presenter.setFailUrl(failingUrl);
        view.showErrorPage();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // 只有主页面出错才显示失败页, 子资源出错不影响页面
        if (request.isForMainFrame()) {
            onReceivedError(webView, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        TelteRex.getInstance().getSslHandler().handleSslError(webView, handler, error);
    }
}

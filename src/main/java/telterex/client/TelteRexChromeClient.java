package telterex.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import telterex.contract.WebContract;
import telterex.ui.WebActivity;

/**
 * 进度条、标题、文件选择 (结果由 WebActivity.onActivityResult 交给 uploadMessage)、alert
 */
public class TelteRexChromeClient extends WebChromeClient {

    private final WebActivity activity;
    private final WebContract.IView view;
    private final WebContract.IPresenter presenter;

    public TelteRexChromeClient(WebActivity activity, WebContract.IView view, WebContract.IPresenter presenter) {
        this.activity = activity;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        view.getProgressBarView().smooth2Progress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (!TextUtils.isEmpty(title)) {
            view.getTitleView().setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // 上一次未返回的选择先结束
        if (activity.uploadMessage != null) {
            activity.uploadMessage.onReceiveValue(null);
        }
        activity.uploadMessage = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), WebActivity.REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            activity.uploadMessage = null;
            return false;
        }
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        view.showAlertDialog(message, result);
        return super.onJsAlert(webView, url, message, result);
    }

    /**
     * 文件选择的结果由 WebActivity.onActivityResult 处理, 这里不再重复回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}

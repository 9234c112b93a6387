package telterex.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import telterex.contract.WebContract;
import telterex.dispatch.AsyncJsHandlerImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以 "fly" 注入页面的 js 桥: fly.call(service, action, args, callbackId),
 * args 为 JSON 字符串; 结果经 BestpayHtml5.callBackJs(result, callbackId) 回到页面。
 * 在 WebView 的 js 桥线程上执行, 插件自行切换到 UI 线程
 */
public class JsInterface {

    private final WebContract.IView view;
    private final WebContract.IPresenter presenter;

    public JsInterface(WebContract.IView view, WebContract.IPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @JavascriptInterface
    public void call(String service, String action, String args, String callbackId) {
        AsyncJsHandlerImpl handler = new AsyncJsHandlerImpl(presenter.getPluginManager());
        handler.setService(service).setAction(action).setWebView(view.getWebView()).setRequestId(callbackId);
        try {
            handler.setArgs(TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args));
        } catch (JSONException e) {
            handler.sendJsResult(e.getMessage());
            return;
        }
        handler.run();
    }
}

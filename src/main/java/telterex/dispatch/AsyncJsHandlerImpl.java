/*
 * Carries one script request and executes it on whatever thread runs it: run hands service,
 * action, args and request id to the PluginManager, and the message of any exception it throws is
 * sent back to the page. The reply is posted to the UI thread as a javascript: URL whose two
 * arguments are escaped for single-quoted literals. setWebView must be called before run whenever
 * an error reply may be sent, because sendJsResult reads the view's context.
 */
package telterex.dispatch;

import android.app.Activity;
import android.webkit.WebView;

import telterex.helper.PluginNotFoundException;

import org.json.JSONObject;

/**
 * Class Async JS Handler Impl
 */
public class AsyncJsHandlerImpl implements AsyncJsHandler {

    private String service;

    private String action;

    private JSONObject args;

    private String requestId;

    private PluginManager pluginManager;

    private WebView webView;

    public AsyncJsHandlerImpl(PluginManager manager) {
        this.pluginManager = manager;
    }

    @Override
    public void run() {
        try {
            // A successful call sends nothing from here; only thrown exceptions are turned into
            // replies below.
            pluginManager.exec(service, action, args, requestId);
        } catch (PluginNotFoundException e) {
            sendJsResult(e.getMessage());
        } catch (Exception e) {
            sendJsResult(e.getMessage());
        }
    }

    public void sendJsResult(final String result) {

        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The context is cast to Activity, so the view needs an Activity context; e.g.
                    // result "it's" with id "7" yields callBackJs('it\'s','7').
                    AsyncJsHandlerImpl.this.webView.loadUrl("javascript:BestpayHtml5.callBackJs('" + escapeJs(result) + "','" + escapeJs(requestId) + "')");

                } catch (NullPointerException e) {
                }
            }
        });
    }

    // escapes a value for use inside a single-quoted JS string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // escaped again; a null value ends up in the URL as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public AsyncJsHandler setService(String service) {
        this.service = service;
        // Each setter returns this so calls can be chained.
        return this;
    }

    @Override
    public AsyncJsHandler setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public AsyncJsHandler setArgs(JSONObject args) {
        this.args = args;
        return this;
    }

    @Override
    public AsyncJsHandler setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    @Override
    public AsyncJsHandler setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}

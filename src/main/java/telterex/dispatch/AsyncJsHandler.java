/*
 * Runnable request for one script call, filled by chained setters with service, action, arguments,
 * web view and request id before running.
 */
package telterex.dispatch;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Class Async JS Handler
 */
public interface AsyncJsHandler extends Runnable {

    AsyncJsHandler setService(String service);

    AsyncJsHandler setAction(String action);

    AsyncJsHandler setArgs(JSONObject args);

    AsyncJsHandler setWebView(WebView webView);

    AsyncJsHandler setRequestId(String requestId);
}

package telterex.client;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * WebViewClient 可替换的处理: url 拦截与 ssl 错误处理 (默认实现见 TelteRex)
 */
public class WebViewInterceptor {

    public interface UrlInterceptor {
        /** @return true 表示已处理, WebView 不再加载该 url */
        boolean interceptUrl(WebView webView, String url);
    }

    public interface SslHandler {
        void handleSslError(WebView webView, SslErrorHandler handler, SslError error);
    }
}

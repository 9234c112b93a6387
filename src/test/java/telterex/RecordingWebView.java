package telterex;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's WebView keeps only the last loaded url; this keeps every one, so each answer the
 * page gets through a javascript: url can be read. It also keeps the remote debugging switch.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());
    static boolean debugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        super.loadUrl(url);
    }
}

/*
 * Exercises the host activity and the WebActivity page on Robolectric, with RecordingWebView
 * shadowing the web view. Tests start the host, check the app hook's plug-in set, and follow
 * PluginModule.open and TelteRex.launch to the intents they start. They then fire the page's
 * WebViewClient and WebChromeClient callbacks by hand to check titles, progress, the load-fail
 * overlay, back handling, long-press image saving and file choosing. Several idle the main looper
 * first, because the page posts its updates instead of applying them at once.
 */
package telterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixsato.plugin.PluginModule;
import com.ixsato.plugin.R;
import com.ixsato.plugin.RichAlert_AppProxy;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import telterex.plugin.Storage;
import telterex.ui.WebActivity;
import telterex.widget.InpageLoadingView;

/** Host start, plug-in start, the page (User.getToken: BridgeTest). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ContainerTest {

    @Test
    public void hostStartRunsStartupRunnableToReady() {
        MainActivity host = HostPage.startHost();
        assertEquals("Main_Path___UNI__TELTEREX", host.mainPath);
    }

    @Test
    public void appHookRegistersTelteRexPlugins() {
        // mFinder is static and BridgeTest sets it; clearing it first makes the set checked here
        // the one the app hook registers.
        TelteRex.mFinder = null;
        new RichAlert_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        assertEquals(RuntimeEnvironment.getApplication(), TelteRex.getAppContext());
        // Exactly these six names, so a plug-in added to or dropped from the hook fails this test.
        assertEquals(new HashSet<>(Arrays.asList("APP", "LBS", "Device", "Security", "Storage", "User")),
                TelteRex.getInstance().getPluginFinder().loadPlugins().keySet());
    }

    @Test
    public void moduleOpenStartsPageWithUrlAndArgs() {
        MainActivity host = HostPage.startHost();
        JSONObject input = new JSONObject();
        input.put("launch_url", "https://127.0.0.1/a.html");
        input.put("args", "tk");
        PluginModule module = new PluginModule();
        // The started activity is read from the host below, so the module needs the host's
        // WXSDKInstance to start it from.
        module.mWXSDKInstance = host.getWXSDKInstance();
        module.open(input, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PluginModule.REQUEST_CODE, started.requestCode);
        assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://127.0.0.1/a.html", started.intent.getStringExtra("launch_url"));
        // The input's args key comes out as the Args extra; launch below passes a URL only, so
        // that extra is absent.
        assertEquals("tk", started.intent.getStringExtra("Args"));

        TelteRex.launch(host, "https://127.0.0.1/b.html");
        Intent launched = shadowOf(host).getNextStartedActivity();
        assertEquals("https://127.0.0.1/b.html", launched.getStringExtra("launch_url"));
        assertNull(launched.getStringExtra("Args"));
    }

    @Test
    public void pageStartedWithoutExtrasLoadsAsOneWithoutUrl() {
        MainActivity host = HostPage.startHost();
        Intent bare = new Intent(host, WebActivity.class);
        // A page with an empty Args extra and one with no extras at all must load the same URLs,
        // since neither has a launch_url.
        List<String> noUrl = HostPage.show(host, new Intent(bare).putExtra("Args", "")).loadedUrls();
        assertEquals(noUrl, HostPage.show(host, bare).loadedUrls());
    }

    @Test
    public void webViewKeepsDebuggingMixedContentAndFileAccessOff() {
        HostPage page = HostPage.open("https://127.0.0.1/index.html", "");
        WebSettings settings = page.webView.getSettings();
        assertFalse(RecordingWebView.debugging);
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void localPageLoadsAsFileWithTitleFromPage() {
        HostPage page = HostPage.open("/sdcard/h5/index.html", "");
        // A bare local path is loaded as a file URL.
        assertEquals("file:///sdcard/h5/index.html", page.loadedUrls().get(0));
        WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
        chrome.onReceivedTitle(page.webView, "Shop");
        assertEquals("Shop", ((TextView) page.page.findViewById(R.id.bp_telterex_js_middle_tv)).getText().toString());
        chrome.onProgressChanged(page.webView, 100);
        // The progress value is applied through the main looper, so its clock is advanced a second
        // before the bar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100, page.page.getProgressBarView().getProgress());
    }

    @Test
    public void failedLoadShowsOverlayAndReloadLoadsFailedUrl() {
        HostPage page = HostPage.open("https://127.0.0.1/down.html", "");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The callbacks fire in the order a failing load gives them: start, error, then finish, so
        // finish must not hide the error.
        client.onPageStarted(page.webView, "https://127.0.0.1/down.html", null);
        client.onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "refused", "https://127.0.0.1/down.html");
        client.onPageFinished(page.webView, "https://127.0.0.1/down.html");
        View fail = page.page.findViewById(R.id.bp_telterex_load_fail_layout);
        assertEquals(View.GONE, page.webView.getVisibility());
        assertEquals(View.VISIBLE, fail.getVisibility());

        // Clicking the overlay reloads the URL that failed, seen as the last URL the web view
        // loaded.
        fail.performClick();
        assertEquals("https://127.0.0.1/down.html", page.loadedUrls().get(page.loadedUrls().size() - 1));
        // A clean start and finish of the reload hides the overlay and shows the web view again.
        client.onPageStarted(page.webView, "https://127.0.0.1/down.html", null);
        client.onPageFinished(page.webView, "https://127.0.0.1/down.html");
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.page.loadingView.getViewVisible());
    }

    @Test
    public void secondOverlayShowsAfterFirst() {
        HostPage page = HostPage.open("https://127.0.0.1/index.html", "");
        page.page.loadingView.loadFail();
        ViewGroup content = page.page.findViewById(android.R.id.content);
        // Children of the content view before the second overlay is built.
        int shown = content.getChildCount();
        InpageLoadingView.builder().build(page.page).loadFail();
        // The second InpageLoadingView adds its own overlay rather than reusing the one the page
        // already shows.
        assertEquals(shown + 1, content.getChildCount());
    }

    @Test
    public void backRunsPageOverrideThenHistoryThenFinishes() throws Exception {
        HostPage page = HostPage.open("https://127.0.0.1/index.html", "");
        // Tells the page to let its own onBack function handle back presses.
        page.call("APP", "setTitleBar", "{\"backButton\":{\"override\":true,\"onclick\":\"onBack\"}}");
        page.page.onBackPressed();
        // The javascript: URL is loaded through the main looper, so the looper is run before the
        // check.
        HostPage.idle();
        assertEquals("javascript:onBack();", page.loadedUrls().get(page.loadedUrls().size() - 1));
        assertTrue(!page.page.isFinishing());

        // With the override off, back first walks the web view's history and finishes the page
        // only when there is none.
        page.call("APP", "setTitleBar", "{\"backButton\":{\"override\":false}}");
        ShadowWebView web = shadowOf(page.webView);
        web.setCanGoBack(true);
        page.page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        page.page.onBackPressed();
        assertTrue(page.page.isFinishing());
    }

    @Test
    public void longPressOnImageSavesIt() throws Exception {
        byte[] png = png();
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            HostPage page = HostPage.open("https://127.0.0.1/index.html", "");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            // The long press is treated as one on an image at this URL.
            shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
            assertTrue(page.page.onLongClick(page.webView));
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Confirming starts the download, whose outcome is reported through a toast.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The image is fetched off the main thread; polling up to 200 times at 25 ms, about 5
            // s, and idling the main looper each time lets the worker's toast be shown.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(25);
                HostPage.idle();
            }
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            // Storage.path is where saved images land; exactly one file whose name starts with
            // images, and which has content, must be there.
            File[] saved = new File(Storage.path).listFiles((dir, name) -> name.startsWith("images"));
            assertEquals(1, saved.length);
            assertTrue(saved[0].length() > 0);
        } finally {
            server.stop(0);
        }
    }

    /** Robolectric has no WebView provider; parseResult of the platform: an OK result's uri. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooserParamsShadow {
        /**
         * Returns the picked uri as a one-element array for an OK result with data, and null for
         * any other result or for one without a uri.
         */
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = {RecordingWebView.class, FileChooserParamsShadow.class})
    public void fileChooserResultReachesPage() {
        HostPage page = HostPage.open("https://127.0.0.1/index.html", "");
        // A one-slot array lets the lambda store what the callback receives.
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the page took the request and started a chooser for a result.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, params));
        ShadowActivity.IntentForResult asked = shadowOf(page.page).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_SELECT_FILE, asked.requestCode);

        Uri picked = Uri.parse("content://media/external/images/1");
        // The result goes through the shadowed parseResult into the page's callback.
        shadowOf(page.page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);
    }

    /**
     * Encodes a 4 by 4 RGB image as PNG so the server returns real image bytes.
     */
    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

package telterex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ixsato.plugin.PluginModule;
import com.ixsato.plugin.RichAlert_AppProxy;

import io.dcloud.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telterex.bridge.JsInterface;
import telterex.ui.WebActivity;

/**
 * The host and the page, as the plug-in meets them (tests run with
 * {@code @Config(shadows = RecordingWebView.class)}): the host's app hook, the host's MainActivity
 * (it runs StartupRunnable), the Weex module PluginModule.open, then WebActivity with the intent it
 * started; call() plays the page's JavaScript: fly.call(service, action, args, id) on a bridge
 * thread, and returns what reached BestpayHtml5.callBackJs for that id.
 */
public final class HostPage {

    private static final String CALLBACK_PREFIX = "javascript:BestpayHtml5.callBackJs(";
    private static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    public final MainActivity host;
    public final ActivityController<WebActivity> controller;
    public final WebActivity page;
    public final WebView webView;
    private int nextId;

    private HostPage(MainActivity host, ActivityController<WebActivity> controller) {
        this.host = host;
        this.controller = controller;
        this.page = controller.get();
        this.webView = page.getWebView();
    }

    /** Host start, then PluginModule.open({launch_url: url, args: args}) and the page it opens. */
    public static HostPage open(String url, String args) {
        MainActivity host = startHost();
        JSONObject input = new JSONObject();
        input.put("launch_url", url);
        input.put("args", args);
        return show(host, openModule(host, input));
    }

    /** The host as it starts: app hook, then MainActivity (StartupRunnable) until it is ready. */
    public static MainActivity startHost() {
        Application app = RuntimeEnvironment.getApplication();
        new RichAlert_AppProxy().onCreate(app);
        Intent start = new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_APP_ID, "__UNI__TELTEREX");
        MainActivity host = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        return host;
    }

    /** PluginModule.open as the Weex page calls it; the intent it started, or null. */
    public static Intent openModule(MainActivity host, JSONObject input) {
        PluginModule module = new PluginModule();
        module.mWXSDKInstance = host.getWXSDKInstance();
        module.open(input, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** The activity the system would start for that intent. */
    public static HostPage show(MainActivity host, Intent intent) {
        HostPage page = new HostPage(host, Robolectric.buildActivity(WebActivity.class, intent).setup());
        idle();
        return page;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every url the page's WebView was told to load, oldest first. */
    public List<String> loadedUrls() {
        RecordingWebView shadow = Shadow.extract(webView);
        synchronized (shadow.loaded) {
            return new ArrayList<>(shadow.loaded);
        }
    }

    /** The page calls fly.call(...) on the JS bridge thread; the answers it got for this call. */
    public List<String> call(String service, String action, String args) throws Exception {
        final String id = "cb" + (++nextId);
        send(service, action, args, id);
        return answers(id);
    }

    /** The call alone; answers(id) reads what came back, also later (after an activity result). */
    public void send(final String service, final String action, final String args, final String id) throws Exception {
        final JsInterface fly = (JsInterface) shadowOf(webView).getJavascriptInterface("fly");
        if (fly == null) {
            throw new IllegalStateException("no \"fly\" interface on the page");
        }
        final Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fly.call(service, action, args, id);
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join(30000);
        idle();
        if (thrown[0] != null) {
            throw new AssertionError("fly.call threw", thrown[0]);
        }
    }

    /**
     * The user answers the permission request a plug-in made through BestPermission: accepts its
     * prompt if one shows, then grants or denies every permission the system asks for. Returns them.
     */
    public String[] answerPermissions(boolean grant) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        if (prompt != null && prompt.isShowing()) {
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(EXTRA_PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_PERMISSION_NAMES, names).putExtra(EXTRA_PERMISSION_RESULTS, results));
        idle();
        return names;
    }

    /** The first arguments of the callBackJs urls loaded for this callback id, as the page reads them. */
    public List<String> answers(String id) {
        idle();
        List<String> answers = new ArrayList<>();
        for (String url : loadedUrls()) {
            if (url.startsWith(CALLBACK_PREFIX)) {
                List<String> callArgs = jsStrings(url.substring(CALLBACK_PREFIX.length()));
                if (callArgs.size() == 2 && id.equals(callArgs.get(1))) {
                    answers.add(callArgs.get(0));
                }
            }
        }
        return answers;
    }

    /** The single-quoted string literals of a JS argument list, unescaped as JS does. */
    static List<String> jsStrings(String js) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while ((i = js.indexOf('\'', i)) >= 0) {
            StringBuilder sb = new StringBuilder();
            for (i++; i < js.length() && js.charAt(i) != '\''; i++) {
                char c = js.charAt(i);
                if (c == '\\') {
                    char e = js.charAt(++i);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'x': sb.append((char) Integer.parseInt(js.substring(i + 1, i + 3), 16)); i += 2; break;
                        case 'u': sb.append((char) Integer.parseInt(js.substring(i + 1, i + 5), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            out.add(sb.toString());
            i++;
        }
        return out;
    }
}

/*
 * Before each test, opens a page through HostPage with token-1 as its args, then calls plug-in
 * actions as the page would and checks the JSON each call answers. A known action answers status
 * OK, and an unknown plug-in answers an error naming it. An unknown action answers ERROR naming
 * the action. A host plug-in supplied through TelteRex.mFinder is called with the callback id
 * alone or with nothing.
 */
package telterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.dcloud.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import telterex.annotation.JSAction;
import telterex.bridge.IPlugin;
import telterex.bridge.Plugin;
import telterex.ui.WebActivity;

/**
 * fly.call → PluginManager → @JSAction → BestpayHtml5.callBackJs;
 * User.getToken answers the args the page was opened with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class BridgeTest {

    private HostPage page;

    @Before
    public void open() {
        page = HostPage.open("http://127.0.0.1/index.html", "token-1");
    }

    @Test
    public void actionAnswersTheCallbackAsJson() throws Exception {
        List<String> answers = page.call("User", "getToken", "{}");
        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("OK", answer.getString("status"));
        assertEquals("token-1", answer.getJSONObject("data").getString("token"));
    }

    @Test
    public void unknownPluginAnswersItsError() throws Exception {
        List<String> answers = page.call("Map", "open", "{}");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("Plugin Map"));
    }

    @Test
    public void unknownActionAnswersAnError() throws Exception {
        List<String> answers = page.call("User", "whoAmI", "{}");
        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("ERROR", answer.getString("status"));
        assertTrue(answer.getString("message").contains("whoAmI"));
    }

    /** A host's own plug-in whose actions take the callback id alone, or nothing. */
    public static class Echo extends Plugin {
        /**
         * Static, so the count is read without reaching the plug-in instance the bridge creates;
         * the check for 1 relies on tick being called only once.
         */
        static int ticks;

        @JSAction("ping")
        public void ping(String callbackId) {
            sendJsSuccessMsg(callbackId);
        }

        @JSAction("tick")
        public void tick() {
            ticks++;
        }
    }

    @Test
    public void actionsTakingTheIdAloneOrNothingRun() throws Exception {
        MainActivity host = HostPage.startHost();
        // Replaces the static plug-in finder with one that knows only Echo; it stays set for later
        // tests unless they clear it, as ContainerTest's app hook test does.
        TelteRex.mFinder = () -> Collections.<String, Class<? extends IPlugin>>singletonMap("Echo", Echo.class);
        HostPage echo = HostPage.show(host, new Intent(host, WebActivity.class).putExtra("launch_url", "http://127.0.0.1/index.html"));
        assertEquals("OK", new JSONObject(echo.call("Echo", "ping", "{}").get(0)).getString("status"));
        // tick sends nothing back, so no answer is recorded.
        assertTrue(echo.call("Echo", "tick", "{}").isEmpty());
        assertEquals(1, Echo.ticks);
    }
}

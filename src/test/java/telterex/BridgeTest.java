package telterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Jobs 4 and 6 of issue 3: fly.call → PluginManager → @JSAction → BestpayHtml5.callBackJs;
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
}

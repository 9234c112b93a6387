package telterex;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (not a test; run alone, see README): the stand-in host starts, its app hook runs,
 * PluginModule.open opens the page at -Dstart.url with -Dstart.args, then each line of the file
 * -Dstart.calls ("service action {args json}", # comments) is called on the page's "fly" interface
 * and the answers that reach BestpayHtml5.callBackJs are printed. -Dstart.grant: comma-separated
 * permissions the user has granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class HostStart {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("start.url", "http://127.0.0.1/index.html");
        String args = System.getProperty("start.args", "");
        String calls = System.getProperty("start.calls", "src/test/resources/telterex/example-calls.txt");
        String grant = System.getProperty("start.grant", "");
        if (!grant.isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant.split(","));
        }

        HostPage page = HostPage.open(url, args);
        System.out.println("page " + page.webView.getUrl() + " (args " + args + ")");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] part = line.split("\\s+", 3);
            String callArgs = part.length > 2 ? part[2] : "{}";
            System.out.println("call " + part[0] + "." + part[1] + " " + callArgs);
            for (String answer : page.call(part[0], part[1], callArgs)) {
                System.out.println("  -> " + answer);
            }
        }
    }
}

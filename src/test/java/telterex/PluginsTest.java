package telterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.galtaria.android.network.encrypt.AES256;
import com.galtaria.android.network.encrypt.RSA;
import com.galtaria.android.network.encrypt.Security;
import com.ixsato.plugin.R;

import nativeimpl.CryptoOperAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import telterex.ui.WebActivity;
import telterex.utils.MD5;

/** The APP, Security, Storage and System actions, called from the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PluginsTest {

    private HostPage page;

    @Before
    public void open() {
        page = HostPage.open("https://127.0.0.1/index.html", "");
    }

    private JSONObject one(String service, String action, String args) throws Exception {
        List<String> answers = page.call(service, action, args);
        assertEquals(answers.toString(), 1, answers.size());
        return new JSONObject(answers.get(0));
    }

    @Test
    public void getAppInfo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setSubscriberId("460001234567890");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        JSONObject data = one("APP", "getAppInfo", "{}").getJSONObject("data");
        assertEquals("android", data.getString("systemType"));
        assertEquals(Build.VERSION.RELEASE, data.getString("systemVersion"));
        assertEquals("861234567890123&460001234567890", data.getString("deviceId"));
        assertEquals(Build.MODEL, data.getString("deviceModel"));
        assertEquals("a1b2c3d4e5f60718", data.getString("androidId"));
        // vaid: the fingerprint SDK's, empty until that SDK has run
        assertTrue(data.has("wifiMac") && data.has("IP") && data.has("appVersion") && data.has("vaid"));
    }

    @Test
    public void exitSubAppClosesPage() throws Exception {
        assertEquals(0, page.call("APP", "exitSubApp", "{}").size());
        assertTrue(page.page.isFinishing());
    }

    @Test
    public void setTitleBarAppliesTitleColoursAndRightImage() throws Exception {
        JSONObject answer = one("APP", "setTitleBar", "{\"title\":{\"text\":\"Demo\",\"fontColor\":\"#FF0000\"},"
                + "\"backgroundColor\":\"#80336699\",\"showTopRightButton\":true,"
                + "\"rightButton\":{\"type\":\"pic\",\"imgUrl\":\"http://127.0.0.1:9/r.png\",\"onclick\":\"onRight\"}}");
        assertEquals("OK", answer.getString("status"));
        TextView title = page.page.findViewById(R.id.bp_telterex_js_middle_tv);
        assertEquals("Demo", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        View bar = page.page.findViewById(R.id.bp_telterex_droid_h5_title);
        assertEquals(Color.parseColor("#80336699"), ((ColorDrawable) bar.getBackground()).getColor());
        View right = page.page.findViewById(R.id.bp_telterex_js_right_iv);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertNotNull(right.getTag());  // Glide's request for the image

        right.performClick();
        HostPage.idle();
        List<String> urls = page.loadedUrls();
        assertEquals("javascript:onRight();", urls.get(urls.size() - 1));

        one("APP", "setTitleBar", "{\"hide\":true}");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void setTitleBarGradientChangesColoursOnScroll() throws Exception {
        one("APP", "setTitleBar", "{\"isGradient\":true,\"scrollAfterColor\":\"#000000\","
                + "\"title\":{\"text\":\"G\",\"fontColor\":\"#FFFFFF\"}}");
        View bar = page.page.findViewById(R.id.bp_telterex_droid_h5_title);
        TextView title = page.page.findViewById(R.id.bp_telterex_js_middle_tv);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        page.webView.scrollTo(0, 500);
        page.webView.scrollTo(0, 600);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        page.webView.scrollTo(0, 0);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void setTitleBarIgnoresBadColourAndAnswersErrorsOnce() throws Exception {
        TextView title = page.page.findViewById(R.id.bp_telterex_js_middle_tv);
        int before = title.getCurrentTextColor();
        assertEquals("OK", one("APP", "setTitleBar", "{\"title\":{\"text\":\"T\",\"fontColor\":\"red\"}}").getString("status"));
        assertEquals(before, title.getCurrentTextColor());

        assertEquals("ERROR", one("APP", "setTitleBar", "{\"title\":\"not an object\"}").getString("status"));
        assertEquals("ERROR", one("APP", "setTitleBar",
                "{\"showTopRightButton\":true,\"rightButton\":{\"text\":\"Help\"}}").getString("status"));

        page.page.finish();
        assertEquals("ERROR", one("APP", "setTitleBar", "{}").getString("status"));
    }

    @Test
    public void openBrowserBranches() throws Exception {
        page.call("APP", "openBrowser", "{\"url\":\"https://127.0.0.1/x\",\"inBrowser\":true}");
        Intent browser = shadowOf(page.page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1/x", browser.getDataString());

        page.call("APP", "openBrowser", "{\"url\":\"https://127.0.0.1/y\",\"inBrowser\":false,\"limited\":true}");
        Intent limited = shadowOf(page.page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), limited.getComponent().getClassName());
        assertEquals("https://127.0.0.1/y", limited.getStringExtra("launch_url"));
        assertTrue(limited.getBooleanExtra("limited", false));

        assertEquals("ERROR", one("APP", "openBrowser", "{\"url\":\"https://127.0.0.1/z\"}").getString("status"));

        page.call("APP", "openBrowser", "{\"url\":\"\",\"inBrowser\":false,\"closeView\":true}");
        assertTrue(page.page.isFinishing());
    }

    @Test
    public void md5LengthsAndContract() throws Exception {
        assertEquals("5d41402abc4b2a76b9719d911017c592",
                one("Security", "md5", "{\"string\":\"hello\"}").getJSONObject("data").getString("data"));
        assertEquals("bc4b2a76b9719d91",
                one("Security", "md5", "{\"string\":\"hello\",\"len\":\"16\"}").getJSONObject("data").getString("data"));
        JSONObject wrong = one("Security", "md5", "{\"string\":\"hello\",\"len\":\"8\"}");
        assertEquals("ERROR", wrong.getString("status"));
        assertEquals("please follow the contract", wrong.getString("message"));
    }

    @Test
    public void openPlatformEncryptDecryptsBackToArgs() throws Exception {
        JSONObject args = new JSONObject().put("orderNo", "A-1").put("amount", "12.50");
        JSONObject data = one("Security", "openPlatformEncrypt", args.toString()).getJSONObject("data");
        assertEquals("20181106", data.getString("xinnianhao"));
        // the RSA key comes from the native CryptoOper.c (environment not set: ""); its private half
        // is the stand-in's
        String aesKey = RSA.decrypt(data.getString("zaijian"), CryptoOperAd.privateKey(null), "UTF-8");
        String plain = AES256.AES_Decode(data.getString("nihao"), aesKey, "AES/CBC/PKCS5Padding", Security.DEFAULT_IV);
        assertEquals(args.toString(), plain);
        assertEquals(MD5.md5Digest(plain).toUpperCase(), data.getString("nimenhao"));
    }

    @Test
    public void savePictureWritesImageAndScansIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, (byte) 0xff};
        JSONObject answer = one("Storage", "savePicture",
                new JSONObject().put("base64ImageStream", Base64.encodeToString(image, Base64.DEFAULT)).toString());
        File file = new File(answer.getJSONObject("data").getString("filePath"));
        assertTrue(file.getName().endsWith(".png"));
        assertEquals(java.util.Arrays.toString(image), java.util.Arrays.toString(Files.readAllBytes(file.toPath())));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        assertEquals("content is null", one("Storage", "savePicture", "{\"base64ImageStream\":\"\"}").getString("message"));
    }

    @Test
    public void savePictureDeniedAnswersError() throws Exception {
        String id = "save-denied";
        page.send("Storage", "savePicture", "{\"base64ImageStream\":\"AAAA\"}", id);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, page.answerPermissions(false)[0]);
        List<String> answers = page.answers(id);
        assertEquals(1, answers.size());
        assertEquals("存储权限被拒绝", new JSONObject(answers.get(0)).getString("message"));
    }

    @Test
    public void clearWebviewCacheDeletesWebviewDir() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getDir("webview", Context.MODE_PRIVATE);
        new File(dir, "Cache").mkdirs();
        Files.write(new File(dir, "Cache/data_0").toPath(), new byte[]{1});
        assertEquals("清除缓存成功", one("System", "clearWebviewCache", "{}").getString("message"));
        assertTrue(!dir.exists());
    }

    @Test
    public void clipboardSetAndGet() throws Exception {
        // quotes, backslashes and a line break reach the page intact through callBackJs
        String text = "it's 100% \"a\\b\"\n";
        assertEquals("设置成功", one("System", "setClipboardContent", new JSONObject().put("data", text).toString()).getString("message"));
        assertEquals(text, one("System", "getClipboardContent", "{}").getJSONObject("data").getString("data"));
        assertEquals("ERROR", one("System", "setClipboardContent", "{\"data\":\"\"}").getString("status"));
    }
}

/*
 * Drives the Device actions and System.chooseAlbum end to end through HostPage: each test sends a
 * call on the page's "fly" bridge, plays the user or system side (permission answers, camera,
 * album and crop results, shadowed hardware state), then decodes the JSON answer that reached the
 * page's callback. Calls that start another activity are sent with send and read later with
 * answers, after receiveResult has delivered the result; synchronous actions use call. Before each
 * test a fresh page is opened, with external storage reported as mounted.
 */
package telterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.ixsato.plugin.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import telterex.utils.ClipImageActivity;

/** The Device actions and System.chooseAlbum, called by the page through "fly". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class DeviceTest {

    /**
     * Read and write storage permissions, granted together in tests that should skip the storage
     * request and its prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private HostPage page;
    private Application app;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to the code under test, and does so before the page
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page = HostPage.open("http://127.0.0.1/index.html", "");
    }

    @Test
    public void takePhotoAnswersTheImageTakenScaled() throws Exception {
        page.send("Device", "takePhoto", "{\"imageFormat\":\"jpg\",\"quality\":70,\"maxWidth\":40}", "s1");
        // The first answer grants the camera request, whose first permission is CAMERA; the second
        // grants a further request that names two permissions, after which the camera intent is
        // started.
        assertEquals(Manifest.permission.CAMERA, page.answerPermissions(true)[0]);
        assertEquals(2, page.answerPermissions(true).length);
        ShadowActivity.IntentForResult camera = shadowOf(page.page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes through the content uri it was given
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content uri, so the test plays the camera app by writing an
        // 80x60 JPEG through the content resolver.
        assertEquals("content", output.getScheme());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            image(80, 60).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the answer has to come from the image written to
        // the uri given as EXTRA_OUTPUT.
        shadowOf(page.page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Bitmap got = image(data(Answers.await(page, "s1").get(0)));
        // Scaling 80x60 to maxWidth 40 keeps the 4:3 ratio: 40 wide and 60 * 40 / 80 = 30 high.
        assertEquals(40, got.getWidth());
        assertEquals(30, got.getHeight());
    }

    @Test
    public void takePhotoAnswersDeniedAndCancelled() throws Exception {
        page.send("Device", "takePhoto", "{}", "s1");
        // With nothing granted, the camera rationale prompt from the string resource shows before
        // the system request.
        assertEquals(app.getString(R.string.bp_telterex_device_camera_permission_prompt),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Denying answers s1 at once with ERROR and the camera-denied message, and no camera is
        // started.
        page.answerPermissions(false);
        JSONObject denied = new JSONObject(page.answers("s1").get(0));
        assertEquals("ERROR", denied.getString("status"));
        assertEquals("相机权限被拒绝", denied.getString("message"));

        // With camera and storage already granted, no prompt or request appears, and the next
        // started activity is the camera itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(STORAGE);
        page.send("Device", "takePhoto", "{}", "s2");
        ShadowActivity.IntentForResult camera = shadowOf(page.page).getNextStartedActivityForResult();
        // A cancelled capture answers CANCEL rather than ERROR.
        shadowOf(page.page).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("CANCEL", new JSONObject(page.answers("s2").get(0)).getString("status"));
    }

    @Test
    public void chooseAlbumAnswersThePickedImageCroppedAtItsQuality() throws Exception {
        // Storage is granted up front, so the album picker is the first activity started.
        shadowOf(app).grantPermissions(STORAGE);
        File picked = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 90x60 noise image saved as PNG is the file that the album hands back.
            image(90, 60).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.send("System", "chooseAlbum", "{\"imageFormat\":\"jpg\",\"quality\":10,\"allowEdit\":true}", "s1");
        ShadowActivity.IntentForResult album = shadowOf(page.page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        shadowOf(page.page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // allowEdit: the crop screen gets the picked file and hands back the square it cut
        ShadowActivity.IntentForResult crop = shadowOf(page.page).getNextStartedActivityForResult();
        // With allowEdit the picked path goes to ClipImageActivity in the "path" extra instead of
        // being answered directly.
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked.getAbsolutePath(), crop.intent.getStringExtra("path"));
        // The crop screen is built from that same intent and its confirm view is clicked; its
        // result code and intent are then fed back to the page.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.bp_telterex_clip_ok_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(page.page).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        byte[] jpg = data(Answers.await(page, "s1").get(0));
        Bitmap got = image(jpg);
        // The crop is a square on the shorter side of 90x60, so the result is 60x60.
        assertEquals(60, got.getWidth());
        assertEquals(60, got.getHeight());
        // Re-encoding the same decoded bitmap at quality 100 gives more bytes, which shows the
        // answer was encoded at the requested quality 10.
        ByteArrayOutputStream best = new ByteArrayOutputStream();
        got.compress(Bitmap.CompressFormat.JPEG, 100, best);
        assertTrue(jpg.length < best.size());
    }

    @Test
    public void bluetoothUnlockAnswersTheAdapterState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        // While BLUETOOTH is granted, STATE_ON and STATE_OFF map to "PoweredOn" and "PoweredOff".
        adapter.setState(BluetoothAdapter.STATE_ON);
        assertEquals("PoweredOn", message("Device", "bluetoothUnlock"));
        adapter.setState(BluetoothAdapter.STATE_OFF);
        assertEquals("PoweredOff", message("Device", "bluetoothUnlock"));
        // Without adapter support the answer is "Unsupported"; denying BLUETOOTH afterwards gives
        // "Unauthorized" even while unsupported, so the permission check is expected to take
        // precedence.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("Unsupported", message("Device", "bluetoothUnlock"));
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH);
        assertEquals("Unauthorized", message("Device", "bluetoothUnlock"));
    }

    @Test
    public void getNFCInfoAnswersHardwareAndSwitch() throws Exception {
        // The NFC feature, the hardware and the enabled switch are all set, so both flags come
        // back true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        JSONObject on = new JSONObject(page.call("Device", "getNFCInfo", "{}").get(0)).getJSONObject("data");
        assertTrue(on.getBoolean("hasNfcDevice"));
        assertTrue(on.getBoolean("isNfcTurnOn"));
    }

    @Test
    public void getNetworkInfoAnswersTypeAndSignal() throws Exception {
        // Without READ_PHONE_STATE the action answers ERROR.
        JSONObject noPermission = new JSONObject(page.call("Device", "getNetworkInfo", "{}").get(0));
        assertEquals("ERROR", noPermission.getString("status"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // One connected Wi-Fi NetworkInfo serves both as the active network and as the TYPE_WIFI
        // entry.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // An RSSI of -55 is expected to come back as signal strength "4", as a string.
        shadowOf(info).setRssi(-55);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        JSONObject onWifi = new JSONObject(page.call("Device", "getNetworkInfo", "{}").get(0)).getJSONObject("data");
        assertEquals("wifi", onWifi.getString("type"));
        assertEquals("4", onWifi.getString("signalStrength"));

        // With no active network the type is "offline" and the signal strength is an empty string.
        shadowOf(cm).setActiveNetworkInfo(null);
        JSONObject offline = new JSONObject(page.call("Device", "getNetworkInfo", "{}").get(0)).getJSONObject("data");
        assertEquals("offline", offline.getString("type"));
        assertEquals("", offline.getString("signalStrength"));
    }

    @Test
    public void screenBrightnessSetsTheWindow() throws Exception {
        JSONObject answer = new JSONObject(page.call("Device", "screenBrightness", "{\"isHighlight\":true}").get(0));
        assertEquals("设置成功", answer.getString("message"));
        // isHighlight true sets the window brightness to 0.85; false sets it back to -1, the value
        // that leaves brightness to the system setting.
        assertEquals(0.85f, page.page.getWindow().getAttributes().screenBrightness, 0.001f);
        page.call("Device", "screenBrightness", "{\"isHighlight\":false}");
        assertEquals(-1f, page.page.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * The "message" field inside "data" of the first answer to a synchronous call made with empty
     * args.
     */
    private String message(String service, String action) throws Exception {
        return new JSONObject(page.call(service, action, "{}").get(0)).getJSONObject("data").getString("message");
    }

    private static Bitmap image(int width, int height) {
        // An ARGB_8888 image in which every pixel is opaque (alpha forced to 0xff), with its
        // colour taken from the low 24 bits of a mix of x and y.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // noise, so that the jpeg quality shows in the size
                bitmap.setPixel(x, y, 0xff000000 | ((x * 40503) ^ (y * 9973)) & 0xffffff);
            }
        }
        return bitmap;
    }

    private static byte[] data(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        // Fails with the whole answer as its message unless the status is OK, then Base64-decodes
        // the image bytes held at data.data.
        assertEquals(answer, "OK", json.getString("status"));
        return Base64.decode(json.getJSONObject("data").getString("data"), Base64.DEFAULT);
    }

    private static Bitmap image(byte[] bytes) {
        // decodeByteArray yields null for bytes that are not an image, so a bad answer fails at
        // the later size checks.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

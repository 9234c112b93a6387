/*
 * Covers LBS.openMapAPP, the page's URL interceptor, Contacts.getSingle/getAll and
 * Native.showToast/showDatePicker through HostPage. Map apps count as present when their packages
 * are installed in the shadow package manager, contacts come from FakeContactsProvider registered
 * under the contacts authority, and dialogs are driven by clicking their views. Asynchronous
 * actions are sent under a fixed id and read with answers once the dialog or activity result has
 * been played.
 */
package telterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixsato.plugin.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LBS.openMapAPP, Contacts.getSingle/getAll, Native.showToast/showDatePicker through "fly". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MapContactsNativeTest {

    /**
     * The destination that every openMapAPP test sends: latitude, longitude, name and walking
     * mode.
     */
    private static final String TARGET = "{\"d_lat\":\"30.5\",\"d_lng\":\"114.3\",\"d_name\":\"Hall\",\"directionsmode\":\"walking\"}";

    private HostPage page;
    private Application app;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        page = HostPage.open("http://127.0.0.1/index.html", "");
    }

    @Test
    public void openMapAPPWithoutMapAppOpensGeo() throws Exception {
        // With no map package installed, the action answers OK at once and opens a geo: uri built
        // from d_lat, d_lng and d_name.
        assertEquals("OK", status(page.call("LBS", "openMapAPP", TARGET).get(0)));
        Intent geo = shadowOf(page.page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:30.5,114.3?q=Hall", geo.getDataString());
    }

    @Test
    public void openMapAPPOpensTheChosenMapAppOrCancels() throws Exception {
        // Installing this package makes it the single choice in the map dialog's grid.
        install("com.autonavi.minimap");
        page.send("LBS", "openMapAPP", TARGET, "s1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.bp_telterex_nsg_map_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        View gaode = grid.getAdapter().getView(0, null, grid);
        // Tapping that item answers OK and starts a route view aimed at that package.
        grid.performItemClick(gaode, 0, 0);
        HostPage.idle();

        assertEquals("OK", status(page.answers("s1").get(0)));
        Intent route = shadowOf(page.page).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination's coordinates and name land in dlat, dlon and dname, and
        // sourceApplication carries the app's own name.
        assertEquals("androidamap://route?sourceApplication=" + app.getString(R.string.app_name)
                + "&sname=我的位置&dlat=30.5&dlon=114.3&dname=Hall&dev=0&m=0&t=2", route.getDataString());

        page.send("LBS", "openMapAPP", TARGET, "s2");
        // The dialog's cancel view answers CANCEL, and no VIEW intent is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.bp_telterex_tv_sdk_cancel).performClick();
        assertEquals("CANCEL", status(page.answers("s2").get(0)));
        Intent next = shadowOf(page.page).getNextStartedActivity();
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
    }

    @Test
    public void gaodeLinkInThePageGoesToTheSystem() {
        String link = "androidamap://route?dlat=30.5&dlon=114.3";
        // A map-app link loaded in the page is consumed (true) and passed to the system as an
        // activity started on the application.
        assertTrue(TelteRex.mUrlInterceptor.interceptUrl(page.webView, link));
        assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkWithNoAppForItsSchemeStaysOnThePage() {
        // With activity checking on, no activity handles tel:, yet the interceptor is still
        // expected to return true without throwing.
        shadowOf(app).checkActivities(true);
        assertTrue(TelteRex.mUrlInterceptor.interceptUrl(page.webView, "tel:100"));
    }

    @Test
    public void getSingleAnswersTheNumberChosenAsArray() throws Exception {
        FakeContactsProvider contacts = contacts();
        // Contact 7 has three numbers, of which the landline is not a mobile number; contact 9 has
        // a single mobile number.
        contacts.add(7, "Li Lei", "+86 138-0013-8000");
        contacts.add(7, "Li Lei", "010-1234");
        contacts.add(7, "Li Lei", "139 0013 9000");
        contacts.add(9, "Han Mei", "13700137000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // one valid number: answered at once
        page.send("Contacts", "getSingle", "{}", "s0");
        ShadowActivity.IntentForResult pickOne = shadowOf(page.page).getNextStartedActivityForResult();
        shadowOf(page.page).receiveResult(pickOne.intent, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath("9").build()));
        JSONArray one = new JSONObject(page.answers("s0").get(0)).getJSONObject("data").getJSONArray("tel");
        assertEquals("13700137000", one.getString(0));

        page.send("Contacts", "getSingle", "{}", "s1");
        ShadowActivity.IntentForResult pick = shadowOf(page.page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page.page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath("7").build()));
        HostPage.idle();

        // two valid numbers: the dialog lists them, the user taps the second
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_contacts);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        JSONObject contact = new JSONObject(page.answers("s1").get(0)).getJSONObject("data");
        assertEquals("Li Lei", contact.getString("name"));
        JSONArray tel = contact.getJSONArray("tel");
        assertEquals(1, tel.length());
        assertEquals("13900139000", tel.getString(0));
    }

    @Test
    public void getSingleAnswersDeniedCancelledAndBadNumber() throws Exception {
        page.send("Contacts", "getSingle", "{}", "s1");
        // button2 is the negative button of the permission prompt, and declining it answers the
        // permission-denied message.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals("权限被拒绝", new JSONObject(page.answers("s1").get(0)).getString("message"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.send("Contacts", "getSingle", "{}", "s2");
        ShadowActivity.IntentForResult pick = shadowOf(page.page).getNextStartedActivityForResult();
        // A cancelled contact pick answers CANCEL.
        shadowOf(page.page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("CANCEL", status(page.answers("s2").get(0)));

        // A contact whose only number is a landline answers the phone-format error.
        contacts().add(8, "Desk", "010-1234");
        page.send("Contacts", "getSingle", "{}", "s3");
        pick = shadowOf(page.page).getNextStartedActivityForResult();
        shadowOf(page.page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath("8").build()));
        assertEquals("手机格式错误", new JSONObject(page.answers("s3").get(0)).getString("message"));
    }

    @Test
    public void getAllAnswersEveryMobileNumber() throws Exception {
        FakeContactsProvider contacts = contacts();
        contacts.add(1, "Han Mei", "13800138000");
        // The landline contact is left out and the +86 prefix and spaces are stripped, so two
        // entries come back in insertion order.
        contacts.add(2, "Desk", "010-1234");
        contacts.add(3, "Li Lei", "+86 139 0013 9000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        JSONArray list = new JSONObject(page.call("Contacts", "getAll", "{}").get(0)).getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals("Han Mei", list.getJSONObject(0).getString("name"));
        assertEquals("13800138000", list.getJSONObject(0).getString("tel"));
        assertEquals("13900139000", list.getJSONObject(1).getString("tel"));
    }

    @Test
    public void showToastShowsTheText() throws Exception {
        // The toast action answers exactly once and shows the text centred.
        assertEquals(1, page.call("Native", "showToast", "{\"text\":\"saved\",\"time\":\"1000\"}").size());
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void showDatePickerAnswersTheDateOrCancel() throws Exception {
        // The picker opens on the given slash-separated default, so confirming it unchanged
        // answers that same date, here a leap day.
        page.send("Native", "showDatePicker", "{\"defaultDate\":\"2020/02/29\"}", "s1");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        HostPage.idle();
        assertEquals("2020/02/29", new JSONObject(page.answers("s1").get(0)).getJSONObject("data").getString("date"));

        page.send("Native", "showDatePicker", "{}", "s2");
        // Cancelling the dialog itself answers CANCEL.
        ShadowDialog.getLatestDialog().cancel();
        HostPage.idle();
        assertEquals("CANCEL", status(page.answers("s2").get(0)));

        // A default date written with dashes instead of slashes is rejected with ERROR.
        assertEquals("ERROR", status(page.call("Native", "showDatePicker", "{\"defaultDate\":\"2020-02-29\"}").get(0)));
    }

    private FakeContactsProvider contacts() {
        // Registers a fresh provider under ContactsContract.AUTHORITY, so the contacts uris
        // queried by the code under test reach it.
        return Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private void install(String packageName) {
        // A PackageInfo carrying only package names is enough for the shadow package manager to
        // report the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String status(String answer) throws Exception {
        // The top-level status of a JSON answer.
        return new JSONObject(answer).getString("status");
    }
}

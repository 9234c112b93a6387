/*
 * Asserts the exact outputs of the utils library's helpers on a Robolectric activity that is
 * created fresh and made visible before each test. The tests cover money arithmetic and fen/yuan
 * formatting, masking, file write/read/zip and cache cleanup, stream reads, intent resolution,
 * delayed keyboard display, colour parsing, click debouncing and Gson conversion. Most tests pin a
 * worked number, such as a rounding result, a mask length or a timing window, so a change in
 * behaviour shows up as a changed string.
 */
package com.galtaria.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtaria.android.utils.json.GsonConvert;
import com.galtaria.android.utils.json.JsonConvert;
import com.galtaria.android.utils.stringutil.BestStringUtils;
import com.galtaria.android.utils.stringutil.MoneyUtils;
import com.galtaria.android.utils.util.BestFileUtils;
import com.galtaria.android.utils.util.ColorUtils;
import com.galtaria.android.utils.util.DataCleanManager;
import com.galtaria.android.utils.util.FileUtils;
import com.galtaria.android.utils.util.IOUtil;
import com.galtaria.android.utils.util.IntentUtils;
import com.galtaria.android.utils.util.KeyBoardUtils;
import com.galtaria.android.utils.util.NoDoubleClickListener;
import com.galtaria.tools.crypto.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @Test
    public void moneyArithmeticAndFenYuanFormatting() throws Exception {
        assertEquals("3.75", MoneyUtils.add("1.5", "2.25"));
        // Results keep two decimals when the inputs have them: 0.5 − 1.00 gives -0.50.
        assertEquals("-0.50", MoneyUtils.subtracting("0.5", "1.00"));
        // multiply keeps the full scale, so 1.5 × 2.25 gives 3.375 with no rounding, while
        // dividing rounds 10/3 to 3.33.
        assertEquals("3.375", MoneyUtils.multiply("1.5", "2.25"));
        assertEquals("3.33", MoneyUtils.dividing("10", "3"));
        assertEquals("123.45", MoneyUtils.formatFenToYuan("12345"));
        assertEquals("0.05", MoneyUtils.formatFenToYuanWithTwoDecimals("5"));
        // 150 fen is 1.50 yuan, and rounding it half up without decimals gives 2.
        assertEquals("2", MoneyUtils.formatFenToYuanWithoutDecimals("150"));
        assertEquals("1234", MoneyUtils.formatYuanToFen("12.34"));
        // 0.125 yuan is 12.5 fen, which rounds half up to 13; formatWithTwoDecimals likewise takes
        // 2.345 to 2.35.
        assertEquals("13", MoneyUtils.formatYuanToFenWithoutDecimals("0.125"));
        assertEquals("2.35", MoneyUtils.formatWithTwoDecimals("2.345"));
        // The separator version also rounds to two decimals, so .891 becomes .89.
        assertEquals("1,234,567.89", MoneyUtils.insertCommaSeparator("1234567.891"));
        assertEquals("1234567.89", MoneyUtils.removeCommaSeparator("1,234,567.89"));
        assertEquals("1.5", MoneyUtils.formatByTrimmingZero("1.500"));
        assertTrue(MoneyUtils.isValid("-12.30"));
    }

    @Test
    public void moneyRefusesBadAmounts() {
        try {
            MoneyUtils.add("1a5", "1");
            fail("a bad amount was added");
        } catch (Exception expected) {
            // The message is compared exactly, so changing the exception text breaks this
            // assertion.
            assertEquals("无效的金额格式", expected.getMessage());
        }
        // Unlike add, formatFenToYuan does not throw on a non-number and answers 0.00.
        assertEquals("0.00", MoneyUtils.formatFenToYuan("abc"));
        assertFalse(MoneyUtils.isValid("1a5"));
        // A leading digit is required, so ".5" fails even though it parses as a number.
        assertFalse(MoneyUtils.isValid(".5"));
    }

    @Test
    public void desensitisingMasksTheMiddle() {
        // The bank card keeps its first 6 and last 4 digits, so 19 digits give 9 stars; the ID
        // keeps 2 and 2, so 18 give 14; the mobile number keeps 3 and 3, so 11 give 5.
        assertEquals("622202*********0123", BestStringUtils.bankCardNoDesens("6222021234567890123"));
        assertEquals("11**************34", BestStringUtils.idCardNoDesens("110101199001011234"));
        assertEquals("138*****678", BestStringUtils.mobileNoDesens("13812345678"));
        // Only the last character of the name stays visible.
        assertEquals("*丰", BestStringUtils.nameDesens("张三丰"));
        // A 10-digit card number comes back unmasked.
        assertEquals("1234567890", BestStringUtils.bankCardNoDesens("1234567890"));
    }

    @Test
    public void filesAreWrittenReadMeasuredAndCleared() throws Exception {
        // The logs directory does not exist yet, so writeFile must create the parent directory for
        // the assertion to pass.
        String path = activity.getCacheDir() + "/logs/a.txt";
        char[] text = new char[2048];
        Arrays.fill(text, 'x');
        assertTrue(FileUtils.writeFile(path, new String(text)));
        FileInputStream in = new FileInputStream(path);
        // The expected text ends with \r\n, so the write-then-read round trip adds one line end
        // after the content.
        assertEquals(new String(text) + "\r\n", IOUtil.readStr(in, null));
        IOUtil.closeQuietly(in);
        // The 2048 bytes count as 2.00KB, using units of 1024 bytes; after clearing, the empty
        // cache is reported as 0KB, without decimals.
        assertEquals("2.00KB", DataCleanManager.getTotalCacheSize(activity));

        DataCleanManager.clearAllCache(activity);
        assertFalse(new File(path).exists());
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(activity));
        // Clearing the cache leaves the library's root path in place as a directory.
        assertTrue(new File(BestFileUtils.getRootPath(activity)).isDirectory());
    }

    @Test
    public void streamsAreReadToTheirEndWithoutPaddingOrSplitCharacters() throws Exception {
        // Reading starts after the first 2 bytes and asks for 5, but only 2 remain, so the result
        // is the 2 bytes read with no zero padding.
        assertArrayEquals(new byte[] {3, 4}, IOUtil.readBytes(new ByteArrayInputStream(new byte[] {1, 2, 3, 4}), 2, 5));
        // 4095 one-byte characters followed by a three-byte UTF-8 character put that character's
        // bytes at offsets 4095 to 4097, across a 4096-byte boundary; the decoded string must
        // still match.
        String text = String.join("", Collections.nCopies(4095, "x")) + "元";
        assertEquals(text, CommonUtils.inputStream2String(new ByteArrayInputStream(text.getBytes("UTF-8"))));
    }

    @Test
    public void failedMoveKeepsTheSourceAndUnzipClosesEachFile() throws Exception {
        File dir = new File(activity.getCacheDir(), "src");
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            assertTrue(FileUtils.writeFile(new File(dir, name).getPath(), name));
        }
        // The target's parent directory does not exist, so the move fails and returns false, and
        // the next line checks the source was not deleted.
        assertFalse(FileUtils.moveFile(new File(dir, "a.txt"), new File(activity.getCacheDir(), "missing/a.txt")));
        assertTrue(new File(dir, "a.txt").exists());

        File out = new File(activity.getCacheDir(), "out");
        FileUtils.zip(dir.getPath(), activity.getCacheDir() + "/src.zip");
        // Entries carry the zipped folder's name, so b.txt lands at out/src/b.txt, and readFile
        // adds \r\n after its content.
        FileUtils.unzip(activity.getCacheDir() + "/src.zip", out.getPath());
        assertEquals("b.txt\r\n", FileUtils.readFile(new File(out, "src/b.txt")));
        // /proc/self/fd lists this process's open descriptors on Linux, so any descriptor that
        // resolves inside out means a file from the unzip was left open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().startsWith(out.getCanonicalPath()));
        }
    }

    @Test
    public void intentJumpsStartOnlyWhatResolves() {
        assertFalse(IntentUtils.callTelPhone(activity, "10000"));
        assertFalse(IntentUtils.toWifiSettings(activity));

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // The ResolveInfo is registered only for ACTION_DIAL with tel:10000, so callTelPhone
        // resolves only if it builds exactly that action and URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000")), dialer);
        assertTrue(IntentUtils.callTelPhone(activity, "10000"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:10000", started.getDataString());
    }

    @Test
    public void keyboardShowsAfterItsDelayAndHides() {
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        KeyBoardUtils.showKeyBoard(activity, edit);
        // After 100 ms the keyboard is still hidden and after 160 ms in total it shows, so the
        // show delay lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Hiding takes effect without idling the looper.
        KeyBoardUtils.hideKeyBoard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void colorsAreClampedParsedAndLookedUp() {
        // Each channel is clamped to 0–255, so 300 becomes 255 and -5 becomes 0; the string
        // overload answers 0 when a value is not a number.
        assertEquals(Color.rgb(255, 0, 16), ColorUtils.rgb(300, -5, 16));
        assertEquals(0, ColorUtils.rgb("a", "1", "2"));
        // 50% of 255 is 127.5, which rounds to 128, or hex 80.
        assertEquals("80", ColorUtils.alphaPercent2Hex(50));
        assertEquals(Color.RED, ColorUtils.parseColor("#FF0000"));
        // A colour string too short to parse gives 0 instead of an exception.
        assertEquals(0, ColorUtils.parseColor("#12"));
        assertEquals(0xFF333333, ColorUtils.getColor(activity, com.evlevio.bestpay.ui.view.R.color.ui_view_C1));
    }

    @Test
    public void noDoubleClickDropsASecondQuickClickOnTheSameView() {
        List<Integer> clicks = new ArrayList<>();
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks.add(v.getId());
            }
        };
        View a = new View(activity);
        a.setId(1);
        View b = new View(activity);
        b.setId(2);
        // Clicking a, a, b with no pause drops the repeated click on a but passes b, so
        // suppression depends on which view was clicked.
        listener.onClick(a);
        listener.onClick(a);
        listener.onClick(b);
        assertEquals(Arrays.asList(1, 2), clicks);
    }

    @Test
    public void gsonConvertRoundTripsAndRefusesBadJson() throws Exception {
        JsonConvert convert = new GsonConvert();
        Order order = new Order();
        order.id = "A1";
        order.amount = 1250;
        String json = convert.toString(order);
        assertEquals(1250, convert.fromString(json, Order.class).amount);
        assertEquals("A1", convert.toJsonObject(order).getString("id"));
        // A string that is not JSON gives null rather than an exception.
        assertNull(convert.toJsonObject("not json"));
    }

    /**
     * The fields have no accessors, so Gson reads and writes them directly.
     */
    static class Order {
        String id;
        int amount;
    }
}

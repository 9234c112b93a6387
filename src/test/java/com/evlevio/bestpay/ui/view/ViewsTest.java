/*
 * Robolectric tests for the custom views: popups, pickers, code boxes, scroll views, the gallery,
 * the list and the dial. Each test gets a visible Activity whose content is an empty FrameLayout
 * root. Tests drive the views with synthetic touch and key events and with clipboard changes, then
 * run the paused main looper and assert on state and on the callback order in a shared list. The
 * static helpers drag, runFor and idle are also used by ViewExample. runFor runs queued tasks one
 * at a time, moving the simulated clock forward 10 ms after each, so that self-reposting
 * animations make progress.
 */
package com.evlevio.bestpay.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpay.ui.view.wheelView.DateTimePicker;
import com.evlevio.bestpay.ui.view.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;
    private FrameLayout root;
    /**
     * Callback log asserted with equals on a list, so both the order and the count of callbacks
     * matter.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void validDatePopupReportsWheelTurnsInTheGivenYearAndLongValid() {
        ValidDatePopWin popWin = new ValidDatePopWin(activity, "20300315", 600, 500);
        popWin.setValidChangeLisener(calls::add);
        popWin.showAtLocation(root, 0, 0, 0);
        // Idling after showing lays out the popup; the wheel drag below reads the wheel height and
        // item height, which are only set after layout.
        idle();
        DateTimePicker picker = popWin.getContentView().findViewById(R.id.datePicker);

        // Dragging one row moves the month from 3 to 4 and keeps the day 15 and the year 2030,
        // which gives the first entry; the button then adds the second entry and closes the popup.
        drag((WheelView) picker.getChildAt(1), -1);
        popWin.getContentView().findViewById(R.id.longValidBtn).performClick();

        assertEquals(Arrays.asList("2030年4月15日", "长期有效"), calls);
        assertFalse(popWin.isShowing());
    }

    @Test
    public void bankCardPopupConfirmsMonthAndYearAndCancels() {
        BankCardValidDatePopWin popWin = new BankCardValidDatePopWin(activity, "20300301", 600, 500);
        popWin.setValidChangeLisener(calls::add);
        popWin.showAtLocation(root, 0, 0, 0);
        // "20300301" is expected to be confirmed as "0330", the two-digit month followed by the
        // two-digit year.
        popWin.getContentView().findViewById(R.id.longValidBtn).performClick();
        assertEquals(Collections.singletonList("0330"), calls);
        assertFalse(popWin.isShowing());

        popWin.showAtLocation(root, 0, 0, 0);
        // Cancel only closes the popup, so the log keeps its single entry.
        popWin.getContentView().findViewById(R.id.cancleBtn).performClick();
        assertEquals(1, calls.size());
        assertFalse(popWin.isShowing());
    }

    @Test
    public void dateTimePickerKeepsTheDayInsideTheMonthAndLeapYears() {
        DateTimePicker picker = new DateTimePicker(activity);
        // 2024 is a leap year: January 31 moved to February clamps to 29, switching to 2025 clamps
        // to 28, and March 31 moved to April clamps to 30.
        picker.setFirstYear(2024);
        picker.setCurrentMonth(1);
        picker.setCurrentDay(31);
        picker.setCurrentMonth(2);
        assertEquals(29, picker.getSelectDate());
        picker.setCurrentYear(2025);
        assertEquals(2025, picker.getSelectYear());
        assertEquals(28, picker.getSelectDate());
        picker.setCurrentMonth(3);
        picker.setCurrentDay(31);
        picker.setCurrentMonth(4);
        assertEquals(30, picker.getSelectDate());
    }

    @Test
    public void authCodeCompletesAtItsLengthAndDeletesTheLastDigit() {
        AuthCodeEditeText authCode = new AuthCodeEditeText(activity, null);
        authCode.initWidget(4);
        authCode.setAuthCodeEditCompleListener(calls::add);
        EditText buffer = authCode.findViewById(R.id.auth_code_edit);
        // Five single digits go in, but only the first four complete the code, so exactly one
        // "1234" callback is expected.
        for (char c : "12345".toCharArray()) {
            buffer.append(String.valueOf(c));
        }
        assertEquals(Collections.singletonList("1234"), calls);
        // The delete key arrives as ACTION_UP and removes the last digit, leaving 123.
        buffer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("123", authCode.getAuthCode());
    }

    @Test
    public void authCodeTakesAPasteUpToItsLengthAndDeletesAfterAShorterInit() {
        AuthCodeEditeText authCode = new AuthCodeEditeText(activity, null);
        authCode.initWidget(4);
        authCode.setAuthCodeEditCompleListener(calls::add);
        EditText buffer = authCode.findViewById(R.id.auth_code_edit);
        buffer.append("12");
        // A multi-character append counts too: "12" plus "3456" is cut at four cells and gives one
        // "1234".
        buffer.append("3456");
        assertEquals(Collections.singletonList("1234"), calls);

        // After re-initialising to three cells, one delete is expected to leave 12.
        authCode.initWidget(3);
        authCode.findViewById(R.id.auth_code_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("12", authCode.getAuthCode());
        ViewGroup cells = authCode.findViewById(R.id.ll_auth_code);
        // Each cell is a ViewGroup whose first child is the TextView showing its digit; cell 1
        // shows "2".
        assertEquals("2", ((TextView) ((ViewGroup) cells.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void smsBoxCompletesAtSixDigitsAndPastesOnlyDigits() {
        CustomSmsVerifyView sms = new CustomSmsVerifyView(activity, null);
        sms.setOnInputPayPasswordListener(calls::add);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        View paste = sms.findViewById(R.id.rlPaste);

        // Any clip change is expected to show the paste bar; because "12a456" contains a letter,
        // the paste is rejected, the box stays empty and the bar is hidden.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "12a456"));
        assertEquals(View.VISIBLE, paste.getVisibility());
        paste.performClick();
        assertEquals("", sms.getSmsEdit().getText().toString());
        assertEquals(View.GONE, paste.getVisibility());

        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "654321"));
        paste.performClick();
        assertEquals(Collections.singletonList("654321"), calls);
        // Once all six digits are in, the sixth underline is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, sms.findViewById(R.id.view_line6).getVisibility());
    }

    @Test
    public void smsBoxWatchesTheClipboardOnlyWhileAttached() {
        CustomSmsVerifyView sms = new CustomSmsVerifyView(activity, null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        View paste = sms.findViewById(R.id.rlPaste);
        // The box is attached and then detached before the clip changes, so the bar stays GONE;
        // after it is re-attached, a change shows the bar again.
        root.addView(sms);
        root.removeView(sms);
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "123456"));
        assertEquals(View.GONE, paste.getVisibility());

        root.addView(sms);
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "654321"));
        assertEquals(View.VISIBLE, paste.getVisibility());
    }

    @Test
    public void elasticScrollDragsPastTheTopAtHalfSpeedAndSpringsBack() {
        ElasticScrollView scroll = new ElasticScrollView(activity);
        View child = new View(activity);
        scroll.addView(child, new FrameLayout.LayoutParams(600, 300));
        // Called directly because these views are built in code and never inflated.
        scroll.onFinishInflate();
        root.addView(scroll, new FrameLayout.LayoutParams(600, 800));
        idle();

        // The finger travels 400 px downward in total (100 to 300 to 500), and the child is
        // expected to end up 100 px down.
        drag(scroll, 100, 300, 500);
        assertEquals(100, child.getTop());
        // After 900 ms of looper time, computeScroll applies the scroller's final position,
        // bringing the child back to top 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        scroll.computeScroll();
        assertEquals(0, child.getTop());

        // a parent taking the gesture cancels the drag, which springs back too
        long t = SystemClock.uptimeMillis();
        // The same pull, but ending in ACTION_CANCEL instead of ACTION_UP.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 500, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_CANCEL, 10, 500, 0));
        assertEquals(100, child.getTop());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        scroll.computeScroll();
        assertEquals(0, child.getTop());
    }

    @Test
    public void gradientScrollFadesTheTitleOverItsHeight() {
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setHeight(100);
        GradientAlphaScrollView scroll = new GradientAlphaScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        // The title and filler make the content 1100 px tall, more than the 800 px viewport, so
        // scrollTo(0, 50) is not clamped.
        content.addView(new View(activity), 600, 1000);
        scroll.addView(content);
        scroll.onFinishInflate();
        scroll.setOnScrollTitleHideListener(new GradientAlphaScrollView.OnGradientScrollListener() {
            @Override
            public TextView provideViewToHide() {
                return title;
            }

            @Override
            public void onGradientAlphaChanged(float alpha) {
                calls.add(String.valueOf(alpha));
            }
        });
        root.addView(scroll, new FrameLayout.LayoutParams(600, 800));
        idle();
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // 50 px of scroll over the 100 px title gives 0.5; the text alpha becomes 0.5 × 255 =
        // 127.5, stored as 127. Only one callback is expected for this one scroll.
        scroll.scrollTo(0, 50);

        assertEquals(Collections.singletonList("0.5"), calls);
        assertEquals(127, Color.alpha(title.getCurrentTextColor()));
    }

    @Test
    public void shortcutGalleryAutoPlaysAndReportsTheSelectedItem() {
        ShortcutInfoView<String, ArrayAdapter<String>> shortcut = new ShortcutInfoView<>(activity);
        // The listener's item parameter is not typed String, so it is cast before logging.
        shortcut.setOnItemSelectedListener(item -> calls.add((String) item));
        shortcut.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"充值", "转账", "缴费"}));
        root.addView(shortcut, new FrameLayout.LayoutParams(600, 200));
        // Idling lays out the gallery and reports the initial first item before autoplay starts.
        idle();
        Gallery gallery = shortcut.findViewById(R.id.shortcut_info_gallery);
        gallery.startAutoPlay();
        // runFor is used instead of a plain idleFor so that the gallery's reposting fling can
        // advance. By 4900 ms only the initial item has been reported, and the step to the second
        // item falls before 5900 ms.
        runFor(4900);
        assertEquals(Collections.singletonList("充值"), calls);
        runFor(1000);
        assertEquals(Arrays.asList("充值", "转账"), calls);
    }

    @Test
    public void noScrollListViewMeasuresEveryRow() {
        NoScrollListView list = new NoScrollListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(20, "行")));
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View row = list.getAdapter().getView(0, null, list);
        // A single row is measured the same way to get a per-row height; using >= instead of ==
        // allows for anything the list adds around its rows.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(list.getMeasuredHeight() >= 20 * row.getMeasuredHeight());
    }

    @Test
    public void slideWheelLightsTheMarkTurnedTo() {
        // The attribute set supplies the plate and plate background drawables that the dial reads.
        SlideWheel dial = new SlideWheel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ui_view_plate_drawable, "@drawable/ui_view_slide_wheel_plate")
                .addAttribute(R.attr.ui_view_plate_backgrond_drawable, "@drawable/ui_view_slide_wheel_plate_bg")
                .build());
        // Twelve marks give 30 degrees per mark.
        dial.setDivCount(12);
        dial.setWheelChangeListener(new SlideWheel.WheelChangeListener() {
            public void onSelectionChange(int totalRotSteps, int selIndex) { }
            public void onSlideStart() { calls.add("start"); }
            public void onTutorFinnish() { }
            public void onSlideFinish(int totalRotSteps, int selIndex) { calls.add(totalRotSteps + "/" + selIndex); }
        });
        root.addView(dial, new FrameLayout.LayoutParams(400, 400));
        idle();
        long t = SystemClock.uptimeMillis();
        // (200, 60) is 140 px straight above the centre (200, 200) of the 400x400 dial.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 60, 0));
        // Ten-degree steps along a 140 px radius; deg 90 gives a = 0 and the point (340, 200), a
        // clockwise quarter turn that ends with "90/3" since 90 / 30 = 3.
        for (int deg = 10; deg <= 90; deg += 10) {
            double a = Math.toRadians(90 - deg);
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + deg, MotionEvent.ACTION_MOVE,
                    (float) (200 + 140 * Math.cos(a)), (float) (200 - 140 * Math.sin(a)), 0));
        }
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, 200, 0));
        assertEquals(Arrays.asList("start", "90/3"), calls);

        // a touch during the reset animation turns from where the finger is: 270 to 260 degrees
        dial.reset(true);
        // (200, 340) is 140 px below the centre.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 200, 340, 0));
        double a = Math.toRadians(260);
        // Works out to about (175.7, 337.9), just clockwise of the bottom point.
        float x = (float) (200 + 140 * Math.cos(a)), y = (float) (200 - 140 * Math.sin(a));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
        // A 10-degree turn is less than one 30-degree step, so mark 0 is expected.
        assertEquals(Arrays.asList("start", "90/3", "start", "10/0"), calls);
    }

    @Test
    public void slideWheelDrawsItsMarksInsideThePadding() {
        SlideWheel dial = new SlideWheel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ui_view_plate_drawable, "@drawable/ui_view_slide_wheel_plate")
                .addAttribute(R.attr.ui_view_plate_backgrond_drawable, "@drawable/ui_view_slide_wheel_plate_bg")
                .build());
        dial.setDivCount(12);
        // 50 px of padding on a 400 px view leaves a circle whose top edge sits at y 50.
        dial.setPadding(50, 50, 50, 50);
        root.addView(dial, new FrameLayout.LayoutParams(400, 400));
        idle();
        List<Float> outerEnds = new ArrayList<>();
        // Child 0 is drawn onto a Canvas that overrides concat; for each matrix applied, it
        // records the y value that the matrix maps the point (30, 3.5) to.
        dial.getChildAt(0).draw(new Canvas() {
            @Override
            public void concat(Matrix matrix) {
                float[] end = {30, 3.5f};
                matrix.mapPoints(end);
                outerEnds.add(end[1]);
            }
        });
        // mark 0 points up from the centre; its outer end touches the padded circle
        assertEquals(50f, outerEnds.get(0), 0.5f);
    }

    /** Drags a wheel by rows (negative: up, to later items) and lets it settle. */
    static void drag(WheelView wheel, int rows) {
        // Example: with an item height of 40 and rows -1, the eleven positions run from the centre
        // up to 40 px above it in 4 px steps.
        float y = wheel.getHeight() / 2f;
        int h = wheel.getItemHeight();
        float[] ys = new float[11];
        for (int i = 0; i <= 10; i++) {
            ys[i] = y + rows * h * i / 10f;
        }
        drag(wheel, ys);
        // The 500 ms idle lets the wheel finish settling onto its new item before the caller reads
        // results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Touches view at x 10 and moves the finger through the given y positions. */
    static void drag(View view, float... ys) {
        // Event times are spaced 50 ms apart, but the clock itself is not advanced; ys must have
        // at least one entry.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        // For (100, 300, 500) this sends a down at 100 at time t, moves at t+50 and t+100, and the
        // up at 500 at time t+150.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length * 50, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }

    /**
     * Runs the main looper for ms, one task at a time with 10 ms passing per task, as frames do:
     * the platform Gallery's fling reposts itself until its scroller's time is up.
     */
    static void runFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        long next;
        // A next-task time of 0 is treated as "no pending task"; tasks due after end are left in
        // the queue.
        while ((next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
        // Moves the clock up to end, unless the 10 ms steps have already passed it, in which case
        // max keeps the advance at 0.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    static void idle() {
        // Runs only the tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Runs each custom view in turn inside one test and prints its callbacks instead of asserting
 * them. The inputs mostly repeat those in ViewsTest, so the printed values can be read against
 * that class's expected results. A single FrameLayout root is shared: each later section clears it
 * before adding its own view, so only one view is laid out at a time. Sections run in file order,
 * and the simulated clock carries over from one section to the next.
 */
package com.evlevio.bestpay.ui.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.bestpay.ui.view.wheelView.DateTimePicker;
import com.evlevio.bestpay.ui.view.wheelView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Caller of the UI views: creates each in an Activity, drives it and prints the
 * callbacks; drags and runs the looper with ViewsTest's helpers.
 * Run: mvn -B -q test -Dtest=ViewExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ViewExample {

    private Activity activity;

    @Test
    public void run() {
        // A visible Activity gives the popups and views a window to lay out in.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);

        // ID-card validity popup: turn the month wheel, then press "长期有效"
        ValidDatePopWin idCard = new ValidDatePopWin(activity, "20300315", 600, 500);
        // For this start date and a one-row drag, ViewsTest expects "2030年4月15日" (month 3 becomes
        // 4), followed by "长期有效" when the button is pressed.
        idCard.setValidChangeLisener(date -> System.out.println("ValidDatePopWin -> " + date));
        idCard.showAtLocation(root, 0, 0, 0);
        ViewsTest.idle();
        // Child 1 of the picker is the wheel being turned; a row count of -1 drags it up to the
        // next item.
        DateTimePicker picker = idCard.getContentView().findViewById(R.id.datePicker);
        ViewsTest.drag((WheelView) picker.getChildAt(1), -1);
        idCard.getContentView().findViewById(R.id.longValidBtn).performClick();

        // bank-card expiry popup: confirm reports MMYY
        BankCardValidDatePopWin bankCard = new BankCardValidDatePopWin(activity, "20300301", 600, 500);
        // From "20300301" the confirm button is expected to report "0330": the month 03 followed
        // by the two-digit year 30.
        bankCard.setValidChangeLisener(date -> System.out.println("BankCardValidDatePopWin -> " + date));
        bankCard.getContentView().findViewById(R.id.longValidBtn).performClick();

        // auth code: type 4 digits, delete one
        AuthCodeEditeText authCode = new AuthCodeEditeText(activity, null);
        // Sets four cells; the completion listener fires once all four digits are in.
        authCode.initWidget(4);
        authCode.setAuthCodeEditCompleListener(code -> System.out.println("AuthCodeEditeText completed -> " + code));
        EditText buffer = authCode.findViewById(R.id.auth_code_edit);
        // Appending one character at a time makes each digit a separate text change.
        for (char c : "1234".toCharArray()) {
            buffer.append(String.valueOf(c));
        }
        // The delete key is sent as an ACTION_UP event; ViewsTest expects 123 to remain
        // afterwards.
        buffer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        System.out.println("AuthCodeEditeText after delete -> " + authCode.getAuthCode());

        // SMS code box: a clipboard change shows the paste bar; pasting letters does nothing, digits fill it
        CustomSmsVerifyView sms = new CustomSmsVerifyView(activity, null);
        sms.setOnInputPayPasswordListener(code -> System.out.println("CustomSmsVerifyView completed -> " + code));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        View paste = sms.findViewById(R.id.rlPaste);
        // The box is never added to root here; ViewsTest expects the paste bar to appear for a box
        // in this state.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "abc123"));
        System.out.println("paste bar visible -> " + (paste.getVisibility() == View.VISIBLE));
        paste.performClick();
        // Because "abc123" contains letters, the paste is expected to leave the box empty.
        System.out.println("after pasting abc123 -> '" + sms.getSmsEdit().getText() + "'");
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "654321"));
        // Six digits fill the box and are expected to trigger the completion listener with 654321.
        paste.performClick();

        // shortcut gallery with dots: auto play advances one item every 5 s
        ShortcutInfoView<String, ArrayAdapter<String>> shortcut = new ShortcutInfoView<>(activity);
        shortcut.setOnItemSelectedListener(item -> System.out.println("ShortcutInfoView -> " + item));
        shortcut.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"充值", "转账", "缴费"}));
        // A fixed 600x200 size lets the gallery lay out its three items once the looper idles.
        root.addView(shortcut, new FrameLayout.LayoutParams(600, 200));
        ViewsTest.idle();
        ((Gallery) shortcut.findViewById(R.id.shortcut_info_gallery)).startAutoPlay();
        // 5300 ms is just past the 5 s step; ViewsTest expects the advance to the second item to
        // land between 4900 and 5900 ms.
        ViewsTest.runFor(5300);

        // gradient title: scroll the content and watch the title fade
        TextView title = new TextView(activity);
        // The 100 px title height is the distance the fade spans, so a 50 px scroll gives alpha
        // 0.5.
        title.setHeight(100);
        GradientAlphaScrollView scroll = new GradientAlphaScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        // The 1000 px filler makes the content 1100 px tall inside an 800 px viewport, which
        // leaves room to scroll by 50.
        content.addView(new View(activity), 600, 1000);
        scroll.addView(content);
        // Called directly because these views are built in code and never inflated, so it would
        // not otherwise run.
        scroll.onFinishInflate();
        scroll.setOnScrollTitleHideListener(new GradientAlphaScrollView.OnGradientScrollListener() {
            public TextView provideViewToHide() { return title; }
            public void onGradientAlphaChanged(float alpha) { System.out.println("GradientAlphaScrollView alpha -> " + alpha); }
        });
        // Clearing root means only the scroll view is measured and laid out by the idle below.
        root.removeAllViews();
        root.addView(scroll, new FrameLayout.LayoutParams(600, 800));
        ViewsTest.idle();
        long t = SystemClock.uptimeMillis();
        // A down event starts a gesture before the programmatic scroll.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        scroll.scrollTo(0, 50);

        // elastic scroll: pull the content down past the top, let go, it springs back
        ElasticScrollView elastic = new ElasticScrollView(activity);
        View child = new View(activity);
        elastic.addView(child, new FrameLayout.LayoutParams(600, 300));
        elastic.onFinishInflate();
        root.removeAllViews();
        root.addView(elastic, new FrameLayout.LayoutParams(600, 800));
        ViewsTest.idle();
        // The finger goes down at y 100 and moves through 300 to 500; ViewsTest expects the
        // child's top to be 100 while it is still pulled.
        ViewsTest.drag(elastic, 100, 300, 500);
        System.out.println("ElasticScrollView content top while pulled -> " + child.getTop());
        // After 900 ms of looper time, computeScroll applies the spring-back; the expected top is
        // 0.
        ViewsTest.runFor(900);
        elastic.computeScroll();
        System.out.println("ElasticScrollView content top after release -> " + child.getTop());

        // list inside a scroll view: measured at full height
        NoScrollListView list = new NoScrollListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, java.util.Collections.nCopies(20, "行")));
        // With an UNSPECIFIED height the list is free to report the full height of all 20 rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        System.out.println("NoScrollListView height for 20 rows -> " + list.getMeasuredHeight());

        // rotary dial with 12 marks: turn a quarter clockwise
        SlideWheel dial = new SlideWheel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ui_view_plate_drawable, "@drawable/ui_view_slide_wheel_plate")
                .addAttribute(R.attr.ui_view_plate_backgrond_drawable, "@drawable/ui_view_slide_wheel_plate_bg")
                .build());
        // Twelve marks split the dial into 30-degree steps.
        dial.setDivCount(12);
        dial.setWheelChangeListener(new SlideWheel.WheelChangeListener() {
            public void onSelectionChange(int totalRotSteps, int selIndex) { }
            public void onSlideStart() { System.out.println("SlideWheel start"); }
            public void onTutorFinnish() { }
            public void onSlideFinish(int totalRotSteps, int selIndex) { System.out.println("SlideWheel finish -> " + totalRotSteps + " deg, mark " + selIndex); }
        });
        root.removeAllViews();
        root.addView(dial, new FrameLayout.LayoutParams(400, 400));
        ViewsTest.idle();
        t = SystemClock.uptimeMillis();
        // On the 400x400 dial the centre is (200, 200), so (200, 60) is 140 px straight above it.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 60, 0));
        // Each step moves 10 degrees along a 140 px radius; at deg 90 the angle a is 0 and the
        // point is (340, 200), which makes a clockwise quarter turn. ViewsTest expects the finish
        // to report 90 degrees and mark 3, since 90 / 30 = 3.
        for (int deg = 10; deg <= 90; deg += 10) {
            double a = Math.toRadians(90 - deg);
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + deg, MotionEvent.ACTION_MOVE,
                    (float) (200 + 140 * Math.cos(a)), (float) (200 - 140 * Math.sin(a)), 0));
        }
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, 200, 0));
    }
}

/*
 * Robolectric tests for the dialog helpers and bottom sheets. Each test starts from a fresh
 * visible Activity, builds a dialog, shows it and idles the main looper so that posted work runs.
 * It then looks up views by resource ID, or reads window attributes, and checks them. Listener
 * callbacks are appended to a shared list, so a test can assert both which callbacks ran and in
 * what order.
 */
package com.evlevio.bestpay.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.bestpay.ui.titlebar.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Records listener callbacks in the order they arrive; JUnit creates a new test instance per
     * method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // The Activity is set up and made visible so that dialogs have a window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    @Test
    public void licenceRefusalLeavesNoDialogAndAnEmptyTitleBar() {
        // In this setup every progress helper is expected to return null instead of a dialog.
        assertNull(BestDialogUtils.showProgressDialog(activity));
        assertNull(BestDialogUtils.showProgressDialog(activity, "加载中", true, null));
        assertNull(BestDialogUtils.showProgressDialogWithText(activity, "加载中"));
        BestDialogUtils.displayMsgWithOneBtnDialog(activity, "标题", "内容", true, null);
        BestDialogUtils.displayTwoBtnDialog(activity, "标题", null, null, "内容", null, null, null, true);
        // Idling first lets any show that was posted to the looper run, so the null latest dialog
        // below means nothing appeared at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // A TitleLayout built in code is expected to stay empty, with no children and no builder.
        TitleLayout titleLayout = new TitleLayout(activity);
        assertEquals(0, titleLayout.getChildCount());
        assertNull(titleLayout.getBuilder());
    }

    @Test
    public void bottomSheetShowsTitleRowsAndCallsBack() {
        // The first entry becomes the title and the rest become rows: three entries give the title
        // plus two rows, and row index 1 holds "清除缓存".
        List<String> items = new ArrayList<>(Arrays.asList("选择操作", "分享", "清除缓存"));
        BestPayBottomDialog dialog = new BestPayBottomDialog(activity, items,
                new BestPayBottomViewAdapter.OnCurrencyItemClickListener() {
                    @Override
                    public void cancelClickListener(BestPayBottomDialog bottomDialog) {
                        calls.add("cancel");
                        bottomDialog.dismiss();
                    }

                    @Override
                    public void itemClickListener(BestPayBottomViewAdapter listAdapter, BestPayBottomDialog bottomDialog, View view, int positon) {
                        calls.add("item " + positon);
                    }
                }, true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(R.id.tv_currency_dialog_title);
        assertEquals("选择操作", title.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_currency_container).getVisibility());
        RecyclerView rows = dialog.findViewById(R.id.rv_customer_bottom_dialog);
        assertEquals(2, rows.getChildCount());
        TextView clearRow = rows.getChildAt(1).findViewById(R.id.tv_currency_title);
        assertEquals("清除缓存", clearRow.getText().toString());
        // Row 1 is the last row; it is expected in the accent colour rather than the default row
        // colour.
        assertEquals(activity.getColor(R.color.ui_dialog_color_accent), clearRow.getCurrentTextColor());

        // The item click only records; the cancel callback records and then dismisses, which is
        // why the dialog is no longer showing and the order is item then cancel.
        rows.getChildAt(1).performClick();
        dialog.findViewById(R.id.ll_cancel).performClick();
        assertEquals(Arrays.asList("item 1", "cancel"), calls);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void bottomSheetWithCustomViewShowsThatView() {
        TextView custom = new TextView(activity);
        // With a custom view the list layout is expected to be absent, so the RecyclerView lookup
        // returns null.
        BestPayBottomDialog dialog = new BestPayBottomDialog(activity, custom);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertTrue(custom.isAttachedToWindow());
        assertNull(dialog.findViewById(R.id.rv_customer_bottom_dialog));
    }

    @Test
    public void bottomDialogPutsContentAtTheBottomAtScreenWidth() {
        TextView content = new TextView(activity);
        BottomDialog dialog = new BottomDialog(activity, content, true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        // The content's root being the dialog's decor view shows that the content sits inside the
        // dialog's own window.
        assertSame(dialog.getWindow().getDecorView(), content.getRootView());
        // The content is stretched to the display width, and the window is placed at the bottom
        // with the bottom-sheet animation style.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, content.getLayoutParams().width);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, attrs.gravity);
        assertEquals(R.style.ui_dialog_bottom_dialog_animation_style, attrs.windowAnimations);
    }
}

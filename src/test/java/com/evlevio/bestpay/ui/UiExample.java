package com.evlevio.bestpay.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.bestpay.ui.dialog.BestDialogUtils;
import com.evlevio.bestpay.ui.dialog.BestPayBottomDialog;
import com.evlevio.bestpay.ui.dialog.BestPayBottomViewAdapter;
import com.evlevio.bestpay.ui.dialog.BottomDialog;
import com.evlevio.bestpay.ui.dialog.R;
import com.evlevio.bestpay.ui.titlebar.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Caller of the UI dialogs and title bar: calls each with an Activity and prints what
 * came back. Run: mvn -B -q test -Dtest=UiExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UiExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();

        // behind the licence check, which refuses
        System.out.println("showProgressDialog -> " + BestDialogUtils.showProgressDialog(activity, "加载中"));
        System.out.println("showProgressDialogWithText -> " + BestDialogUtils.showProgressDialogWithText(activity, "加载中"));
        BestDialogUtils.displayMsgWithOneBtnDialog(activity, "余额不足");
        BestDialogUtils.displayTwoBtnDialog(activity, "提示", null, null, "确认支付？", null, null);
        System.out.println("one/two-button dialogs -> latest dialog " + ShadowDialog.getLatestDialog());
        TitleLayout titleLayout = new TitleLayout(activity);
        System.out.println("TitleLayout -> children " + titleLayout.getChildCount() + ", builder " + titleLayout.getBuilder());

        // bottom action sheet: title, two rows, cancel
        BestPayBottomDialog sheet = new BestPayBottomDialog(activity, new ArrayList<>(Arrays.asList("选择操作", "分享", "清除缓存")),
                new BestPayBottomViewAdapter.OnCurrencyItemClickListener() {
                    @Override
                    public void cancelClickListener(BestPayBottomDialog bottomDialog) {
                        System.out.println("BestPayBottomDialog cancel");
                        bottomDialog.dismiss();
                    }

                    @Override
                    public void itemClickListener(BestPayBottomViewAdapter listAdapter, BestPayBottomDialog bottomDialog, View view, int positon) {
                        System.out.println("BestPayBottomDialog item " + positon + " -> "
                                + ((TextView) view.findViewById(R.id.tv_currency_title)).getText());
                    }
                }, true);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.findViewById(R.id.rv_customer_bottom_dialog);
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        sheet.findViewById(R.id.ll_cancel).performClick();
        System.out.println("BestPayBottomDialog showing after cancel -> " + sheet.isShowing());

        // bottom dialog around a view of the caller's
        TextView content = new TextView(activity);
        content.setText("底部内容");
        BottomDialog bottomDialog = new BottomDialog(activity, content, true);
        content.setOnClickListener(v -> {
            System.out.println("BottomDialog content clicked");
            bottomDialog.dismiss();
        });
        bottomDialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("BottomDialog showing -> " + bottomDialog.isShowing() + ", content width "
                + content.getLayoutParams().width);
        content.performClick();
        System.out.println("BottomDialog showing after click -> " + bottomDialog.isShowing());
    }
}

/*
 * Static helpers that build and show progress, one-button and two-button dialogs on an Activity.
 * Each public method either checks BestLicense for SDK_NAME and then isActivityOk itself, or
 * delegates to an overload that does; if either check fails nothing is shown, and the progress
 * variants return null. The message dialogs set up a MaterialDialog's text, colors, sizes and
 * bounce animation in one chain that ends in show(). Click and cancel listeners are attached only
 * after that, with a dismiss-only listener used wherever the caller passes null.
 */
package com.evlevio.bestpay.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.galtaria.android.license.BestLicense;
import com.evlevio.bestpay.ui.dialog.BounceEnter.BounceBottomEnter;
import com.evlevio.bestpay.ui.dialog.listener.OnBtnClickL;
import com.evlevio.bestpay.ui.dialog.widget.MaterialDialog;

/**
 * Description 弹框工具类
 */
public class BestDialogUtils {
    private static String TAG = "BestDialogUtils";

    /**
     * Name handed to BestLicense.checkLicense by every entry point; when the license check fails
     * for it, no dialog is created.
     */
    private static final String SDK_NAME = "BestDialog";
    /**
     * 显示进度弹框
     */
    public static Dialog showProgressDialog(Activity activity) {
        // Delegates with an empty tip, not cancelable and no cancel listener.
        return showProgressDialog(activity, "");
    }

    public static Dialog showProgressDialog(Activity activity, String tipInfo) {
        return showProgressDialog(activity, tipInfo, false);
    }
    /**
     * Checks the license and activity first, then reuses the progress path, which has already
     * shown the dialog; it then sets the text and calls show() again. The cast requires the Dialog
     * built by LoadingDialog.create to be a LoadingDialog.
     */
    public static LoadingDialog showProgressDialogWithText(Activity activity, String text){
        if (!BestLicense.checkLicense(activity, SDK_NAME)) {
            return null;
        }
        if (!isActivityOk(activity)) {
            return null;
        }
        LoadingDialog dialog = (LoadingDialog) showProgressDialog(activity);
        dialog.setProgressText(text);
        dialog.show();
        return dialog;
    }

    /**
     * Delegates with no cancel listener.
     */
    public static Dialog showProgressDialog(Activity activity, String tipInfo, boolean cancelable) {
        return showProgressDialog(activity, tipInfo, cancelable, null);
    }

    /**
     * With cancelable false the back key does not cancel, so this listener runs only when cancel()
     * is called on the dialog directly.
     */
    public static Dialog showProgressDialog(Activity activity, String tipInfo, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialog(activity, tipInfo, false, cancelListener);
    }

    /**
     * Builds the dialog from the tip text and shows it right away. The cancel listener is attached
     * only when given, and touches outside never cancel the dialog, whatever cancelable is.
     */
    public static Dialog showProgressDialog(Activity activity, String tipInfo, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!BestLicense.checkLicense(activity, SDK_NAME)) {
            return null;
        }
        if (!isActivityOk(activity)) {
            return null;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        Dialog dialog = loadingDialog.create(tipInfo);
        if (cancelListener != null){
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    /**
     * 显示只有一个按钮的弹框
     *
     * @param activity
     * @param msg
     */
    public static void displayMsgWithOneBtnDialog(Activity activity, String msg) {
        // Gives an untitled, non-cancelable dialog with the default button label and a button that
        // only dismisses.
        displayMsgWithOneBtnDialog(activity, null, msg, null, false, null, null);
    }

    /**
     * 显示只有一个按钮的弹框
     */
    public static void displayMsgWithOneBtnDialog(Activity activity, String msg, OnBtnClickL leftListener) {
        // Same as the two-argument form, but the caller's listener handles the button.
        displayMsgWithOneBtnDialog(activity, null, msg, null, false, leftListener, null);
    }

    public static void displayMsgWithOneBtnDialog(Activity activity, String title, String msg, boolean cancelable, OnBtnClickL leftListener) {
        displayMsgWithOneBtnDialog(activity, title, msg, null, cancelable, leftListener, null);
    }

    public static void displayMsgWithOneBtnDialog(Activity activity, String title, String msg, OnBtnClickL leftListener, DialogInterface.OnCancelListener cancelListener) {
        // This form and the next pass cancelable as true.
        displayMsgWithOneBtnDialog(activity, title, msg, null, true, leftListener, cancelListener);
    }

    public static void displayMsgWithOneBtnDialog(Activity activity, String title, String msg, String btnText, OnBtnClickL leftListener, DialogInterface.OnCancelListener cancelListener) {
        displayMsgWithOneBtnDialog(activity, title, msg, btnText, true, leftListener, cancelListener);
    }

    public static void displayMsgWithOneBtnDialog(Activity context, String title, String msg, String btnText, boolean cancelable, OnBtnClickL leftListener, DialogInterface.OnCancelListener cancelListener) {
        if (!BestLicense.checkLicense(context, SDK_NAME)) {
            return;
        }
        if (!isActivityOk(context)) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(context);

        dialog.setCanceledOnTouchOutside(false);
        // The title row shows only for a non-empty title, and a null or empty btnText falls back
        // to the default label. Because the chain ends in show(), the listeners and cancelability
        // below are applied to a dialog that is already visible.
        dialog.btnNum(1)
                .content(msg)
                .isTitleShow(!TextUtils.isEmpty(title))
                .title(title)
                .btnText(TextUtils.isEmpty(btnText) ? "确定" : btnText)
                .titleTextColor(context.getResources().getColor(R.color.ui_dialog_color_C1))
                .titleTextSize(18)
                .contentTextColor(context.getResources().getColor(R.color.ui_dialog_color_C3))
                .contentTextSize(15)
                .btnTextSize(15)
                .showAnim(new BounceBottomEnter())
                .show();
        // Without a caller listener the single button just dismisses the dialog.
        if (leftListener != null) {
            dialog.setOnBtnClickL(leftListener);
        } else {
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }

        // A missing cancel listener is replaced by one that dismisses.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Delegates with no cancel listener.
     */
    public static void displayTwoBtnDialog(Activity activity, String title, String leftBtnStr, String rightBtnStr, String msg, OnBtnClickL leftListener, OnBtnClickL rightListener) {
        displayTwoBtnDialog(activity, title, leftBtnStr, rightBtnStr, msg, leftListener, rightListener, null);
    }

    /**
     * Null button labels fall back to the cancel/confirm defaults. Unlike the one-button version,
     * only null and not an empty string triggers the default, so "" gives a blank button.
     */
    public static void displayTwoBtnDialog(Activity activity, String title, String leftBtnStr, String rightBtnStr, String msg, OnBtnClickL leftListener, OnBtnClickL rightListener, DialogInterface.OnCancelListener cancelListener) {
        if (!BestLicense.checkLicense(activity, SDK_NAME)) {
            return;
        }
        if (!isActivityOk(activity)) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(msg)
                .btnText(leftBtnStr == null ? "取消" : leftBtnStr, rightBtnStr == null ? "确定" : rightBtnStr)
                .titleTextColor(activity.getResources().getColor(R.color.ui_dialog_color_C1))
                .titleTextSize(18)
                .contentTextColor(activity.getResources().getColor(R.color.ui_dialog_color_C3))
                .contentTextSize(15)
                .btnTextSize(15)
                .showAnim(new BounceBottomEnter())
                .show();
        // This shared dismiss-only listener replaces whichever side's listener is null.
        OnBtnClickL btnClickL = new OnBtnClickL() {
            @Override
            public void onBtnClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        dialog.setOnBtnClickL(leftListener == null ? btnClickL : leftListener,
                rightListener == null ? btnClickL : rightListener);

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        // The title is set after show(), on the visible dialog; an empty or null title hides the
        // title row.
        if (TextUtils.isEmpty(title)) {
            dialog.isTitleShow(false);
        } else {
            dialog.title(title);
            dialog.isTitleShow(true);
        }
        // This overload never calls setCancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same steps as the eight-argument overload, plus setCancelable from the last flag. Touches
     * outside stay disabled whichever value that flag has.
     */
    public static void displayTwoBtnDialog(Activity activity, String title, String leftBtnStr, String rightBtnStr, String msg, OnBtnClickL leftListener, OnBtnClickL rightListener, DialogInterface.OnCancelListener cancelListener, boolean canCancelByTouchOutSite) {
        if (!BestLicense.checkLicense(activity, SDK_NAME)) {
            return;
        }
        if (!isActivityOk(activity)) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(msg)
                .btnText(leftBtnStr == null ? "取消" : leftBtnStr, rightBtnStr == null ? "确定" : rightBtnStr)
                .titleTextColor(activity.getResources().getColor(R.color.ui_dialog_color_C1))
                .titleTextSize(18)
                .contentTextColor(activity.getResources().getColor(R.color.ui_dialog_color_C3))
                .contentTextSize(15)
                .btnTextSize(15)
                .showAnim(new BounceBottomEnter())
                .show();
        OnBtnClickL btnClickL = new OnBtnClickL() {
            @Override
            public void onBtnClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        dialog.setOnBtnClickL(leftListener == null ? btnClickL : leftListener,
                rightListener == null ? btnClickL : rightListener);

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        if (TextUtils.isEmpty(title)) {
            dialog.isTitleShow(false);
        } else {
            dialog.title(title);
            dialog.isTitleShow(true);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(canCancelByTouchOutSite);
    }

    /**
     * Returns false for a null activity, for one that is finishing, or, from API 17 where
     * isDestroyed exists, for one already destroyed.
     */
    private static boolean isActivityOk(Activity activity) {
        if (null == activity) {
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(activity.isDestroyed()) {
                return false;
            }
        }
        if(activity.isFinishing()) {
            return false;
        }
        return true;
    }
}

package com.evlevio.bestpay.ui.dialog.listener;

import android.content.DialogInterface;

/**
 * 弹框按钮点击回调: the dialog passes itself in.
 */
public interface OnBtnClickL {
    void onBtnClick(DialogInterface dialog);
}

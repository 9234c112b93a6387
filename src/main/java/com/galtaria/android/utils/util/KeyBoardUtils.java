/*
 * Hides or shows the soft keyboard for an Activity, doing nothing when the Activity is null,
 * finishing, or destroyed. Hiding happens at once through the focused view's window token. Showing
 * is scheduled through ThreadManager to run 150 ms later, so its checks are made when the task
 * runs.
 */
package com.galtaria.android.utils.util;

import android.app.Activity;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galtaria.android.utils.thread.ThreadManager;

/**
 * 软件键盘管理
 */

public class KeyBoardUtils {
    /**
     * 关闭键盘
     *
     * @param host 关闭时的环境
     */
    public static void hideKeyBoard(Activity host) {

        if (null == host) {
            return;
        }

        // isDestroyed is available only from API 17, so older versions rely on the isFinishing
        // check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && host.isDestroyed()) {
            return;
        }

        if (host.isFinishing()) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) host.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // With no focused view or no window token there is no window to hide the keyboard from, so
        // the call is skipped.
        if (null != imm && null!=host.getCurrentFocus()&&null!=host.getCurrentFocus().getApplicationWindowToken()) {
            imm.hideSoftInputFromWindow(host.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 显示键盘
     *
     * @param host     当前上下文
     * @param editText 被选中的EditText
     */
    public static void showKeyBoard(final Activity host, final EditText editText) {
        ThreadManager.schedule(new Runnable() {
            @Override
            public void run() {
                if (null == host) {
                    return;
                }

                if (host.isFinishing()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && host.isDestroyed()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) host.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 150L);
    }
}

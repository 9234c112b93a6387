/*
 * Passes a click on to onNoDoubleClick at most once per 1000 ms for the same view id, while a
 * click on a different id passes at once. The last id and time are kept per listener instance.
 */
package com.galtaria.android.utils.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防止View被双击的监听
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {


    public static final int clickInterval = 1000;
    private long lastClickTime = 0;
    private int lastViewId = -1;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        int newViewId = v.getId();

        if (newViewId != lastViewId) {
            lastViewId = newViewId;
            lastClickTime = currentTime;
            onNoDoubleClick(v);

            return;
        }

        // Same-id clicks at 0, 500 and 1200 ms: 500 is dropped (500 ≤ 1000), and 1200 passes
        // because a dropped click leaves lastClickTime at 0.
        if (currentTime - lastClickTime > clickInterval) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 防止被double  click 的点击事件
     *
     * @param v 被点击的View
     */
    public abstract void onNoDoubleClick(View v);
}

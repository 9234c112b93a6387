package com.galtaria.android.utils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts on the application context given to init; before init they are not shown. The time in
 * ms picks the toast length and cancels it once the time is up.
 */
public class ToastUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT, -1, false);
    }

    public static void showToast(String text, int timeMs) {
        show(text, timeMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, timeMs, false);
    }

    public static void showCenterToast(String text, int timeMs) {
        show(text, timeMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, timeMs, true);
    }

    private static void show(String text, int length, int timeMs, boolean center) {
        if (sContext == null) {
            return;
        }
        final Toast toast = Toast.makeText(sContext, text, length);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        if (timeMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, timeMs);
        }
    }
}

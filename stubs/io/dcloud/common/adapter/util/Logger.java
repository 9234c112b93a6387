package io.dcloud.common.adapter.util;

import android.util.Log;

/**
 * Stand-in for the DCloud host's Logger: android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

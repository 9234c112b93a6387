/*
 * Keeps the common gateway URL and its cData string in static fields shared by the whole process.
 * setCommonUrl replaces both together, and both getters return null until it has been called.
 */
package com.galtaria.android.networkbase;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.network.constants.Constants;

public class BestNetBaseURL {
    private static String URL;
    private static String CDATA;

    /**
     * 外部修改通用网关地址和cData串
     */
    public static void setCommonUrl(String URL, String CData) {

        BestNetBaseURL.URL = URL;
        BestNetBaseURL.CDATA = CData;
    }

    /**
     * Logs the prefix and URL, then each frame of the current thread's stack as class.method and
     * line number, showing which callers reached this point.
     */
    private static void track(String URL, String prefix) {
        BestLog.dJ(Constants.TAG, "哪里被调了:", prefix + " " + URL);
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : elements) {
            BestLog.dJ(Constants.TAG, "哪里被调了:", stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "     " + stackTraceElement.getLineNumber());
        }
    }

    public static String getURL() {
        return URL;
    }

    public static String getCData() {
        return CDATA;
    }
}

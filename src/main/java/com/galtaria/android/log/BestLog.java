package com.galtaria.android.log;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印日志，非DEBUG模式下不打印
 */
public final class BestLog {
    /**
     * Flags are static and shared by every caller; logging is on until setDebug turns it off.
     */
    private BestLog(){}
    private static boolean debugEnabled = true;
    private static boolean debugInitialized = false;
    private static final int MAX_CHUNK_LENGTH = 3000;
    private static final String DEFAULT_TAG = "bestpay";
    /**
     * Index 4 counts frames down from the top of the current stack, so adding or removing a
     * wrapper method between the caller and here shifts which frame is reported.
     */
    private static String getCallerLocation() {
        return getLocationAt(4);
    }

    private static String getLocationAt(int index) {

        StackTraceElement element = Thread.currentThread().getStackTrace()[index];
        return element.getFileName() + "(" + element.getLineNumber() + ") " + element.getMethodName() + ": ";
    }

    private static void printChunked(int priority, String tag, String fullMessage) {
        if (!debugEnabled) {
            return;
        }
        if (TextUtils.isEmpty(fullMessage)) {
            return;
        }

        // The call trace is added after the empty check, so empty messages print nothing. It also
        // counts toward the chunk length.
        fullMessage = LogFormatter.buildCallTrace(1) + fullMessage;

        // Each chunk holds at most MAX_CHUNK_LENGTH characters. A 7000-character message gives
        // chunkCount 2 and prints [0,3000), [3000,6000) and [6000,7000).
        int chunkCount = (fullMessage.length() - 1) / MAX_CHUNK_LENGTH;     // integer division
        for (int i = 0; i <= chunkCount; i++) {
            int max = MAX_CHUNK_LENGTH * (i + 1);
            if (max >= fullMessage.length()) {
                Log.println(priority, tag, fullMessage.substring(MAX_CHUNK_LENGTH * i, fullMessage.length()));
            } else {
                Log.println(priority, tag, fullMessage.substring(MAX_CHUNK_LENGTH * i, max));
            }
        }
    }

    private static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            printChunked(Log.DEBUG, tag, msg);
        }
    }

    public static void d(Object str) {
        if (debugEnabled) {
            d(DEFAULT_TAG, str);
        }
    }

    public static void d(String tag, Object str) {
        if (debugEnabled) {
            logDebug(tag, LogFormatter.toDisplayString(str));
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (debugEnabled) {
            logDebug(tag, LogFormatter.formatMessage(msg, args));
        }
    }

    /**
     * The first argument here is the format string, not a tag; everything is logged under
     * DEFAULT_TAG.
     */
    public static void d(String tag, Object... arguments) {
        if (debugEnabled) {
            d(DEFAULT_TAG, tag, arguments);
        }
    }

    public static void dJ(String tag, Object... arguments) {
        if (debugEnabled) {
            logDebug(tag, LogFormatter.concatAll(arguments));
        }
    }


    public static void e(String tag, String message, Throwable e) {
        if (debugEnabled) {
            printChunked(Log.ERROR, tag, LogFormatter.formatThrowable(e, message));
        }
    }

    /**
     * The tag argument becomes the message text, logged under DEFAULT_TAG.
     */
    public static void e(String tag, Throwable e) {
        if (debugEnabled) {
            e(DEFAULT_TAG, tag, e);
        }
    }


    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Format a JSON string and print it to the log
     */
    public static void json(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            d("Empty/Null json content");
            return;
        }
        // A parse failure or text not starting with { or [ logs "Invalid Json" as an error under
        // DEFAULT_TAG.
        try {
            jsonStr = jsonStr.trim();
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // toString(2) indents nested levels by two spaces.
                d(jsonObject.toString(2));
                return;
            }
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                d(jsonArray.toString(2));
                return;
            }
            e("Invalid Json", null);
        } catch (JSONException e) {
            e("Invalid Json", null);
        }
    }

    /**
     * Unlike json(String), this prints the object on one line without indentation.
     */
    public static void json(JSONObject jsonObject) {
        if (!debugEnabled || jsonObject == null) {
            return;
        }
        d(jsonObject.toString());
    }

    /**
     * The first call always applies. Later calls apply only while logging is still on, so once
     * turned off it cannot be turned back on.
     */
    public synchronized static void setDebug(boolean isDebug) {
        if (!debugInitialized || debugEnabled) {
            debugInitialized = true;
            debugEnabled = isDebug;
        }
    }

    public static void w(String tag, String message, Throwable e) {
        if (debugEnabled) {
            printChunked(Log.WARN, tag, LogFormatter.formatThrowable(e, message));
        }
    }


    public static void w(String tag, Throwable e) {
        if (debugEnabled) {
            w(DEFAULT_TAG, tag, e);
        }
    }


}

package io.dcloud;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the DCloud host's analytics: logs each recorded event name; nothing is sent anywhere.
 */
public class Analytics {

    public static void record(Context context, String appId, String event, Map<String, String> data) {
        Log.i("Analytics", "record " + event);
    }
}

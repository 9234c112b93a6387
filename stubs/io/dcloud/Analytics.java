package io.dcloud;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the DCloud host's analytics: keeps each recorded event name in memory and logs it;
 * nothing is sent anywhere.
 */
public class Analytics {

    private static final List<String> EVENTS = new ArrayList<>();

    public static void record(Context context, String appId, String event, Map<String, String> data) {
        EVENTS.add(event);
        Log.i("Analytics", "record " + event);
    }

    public static List<String> events() {
        return EVENTS;
    }
}

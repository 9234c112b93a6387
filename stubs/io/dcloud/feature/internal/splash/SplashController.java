package io.dcloud.feature.internal.splash;

import android.util.Log;

/**
 * Stand-in for the DCloud host's splash screen: records which app's splash is showing.
 */
public class SplashController {

    public static String sShowing;

    public static void showSplash(String appId) {
        sShowing = appId;
        Log.d("SplashController", "showSplash " + appId);
    }
}

package io.dcloud.feature.internal.splash;

import android.util.Log;

/**
 * Stand-in for the DCloud host's splash screen: logs which app's splash is shown.
 */
public class SplashController {

    public static void showSplash(String appId) {
        Log.d("SplashController", "showSplash " + appId);
    }
}

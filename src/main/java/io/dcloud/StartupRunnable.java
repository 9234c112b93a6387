/*
 * Runs an activity's startup sequence: it sets up device paths and image loaders on activity.that,
 * records a "ba_pull" analytics event, handles the launch intent, builds a log tag from appId,
 * shows the splash, and then hands a Callback to runOnReady.
 */
package io.dcloud;

import android.os.Bundle;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.splash.SplashController;

class StartupRunnable implements Runnable {
    final MainActivity activity;
    final Bundle savedInstanceState;

    StartupRunnable(MainActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void run() {
        DeviceInfo.initPath(activity.that);
        ImageLoaderUtil.initImageLoader(activity.that);
        ImageLoaderUtil.initImageLoaderL(activity.that);
        Analytics.record(activity, null, "ba_pull", null);
        activity.handleIntent(activity.getIntent());
        // For example, appId "A1" gives "Main_Path_A1", which the Logger.d call below uses as its
        // tag.
        activity.mainPath = new StringBuilder("Main_Path_").append(activity.appId).toString();
        SplashController.showSplash("Main_App");
        Logger.d(activity.mainPath, "onCreate appid=" + activity.appId);
        // The Callback gets this runnable, so it can reach both the activity and
        // savedInstanceState.
        activity.runOnReady(new Callback(this));
    }
}

package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the DCloud (uni-app) host's application hook: the host calls onCreate of each hook a
 * plug-in registers when its Application is created.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}

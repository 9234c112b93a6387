package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the DCloud host's DeviceInfo: initPath makes the host's base folder (files dir/apps).
 */
public class DeviceInfo {

    public static void initPath(Context context) {
        new File(context.getFilesDir(), "apps").mkdirs();
    }
}

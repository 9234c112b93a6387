package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the DCloud host's DeviceInfo: initPath sets the host's base folder (files dir/apps).
 */
public class DeviceInfo {

    public static String sBaseFsRootPath;

    public static void initPath(Context context) {
        File root = new File(context.getFilesDir(), "apps");
        root.mkdirs();
        sBaseFsRootPath = root.getPath() + File.separator;
    }
}

package io.dcloud.common.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the DCloud host's image loader set-up: both calls prepare the image cache folder.
 */
public class ImageLoaderUtil {

    public static File sCacheDir;

    public static void initImageLoader(Context context) {
        sCacheDir = new File(context.getCacheDir(), "images");
        sCacheDir.mkdirs();
    }

    public static void initImageLoaderL(Context context) {
        if (sCacheDir == null) {
            initImageLoader(context);
        }
    }
}

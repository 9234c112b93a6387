package io.dcloud.common.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the DCloud host's image loader set-up: both calls prepare the image cache folder.
 */
public class ImageLoaderUtil {

    public static void initImageLoader(Context context) {
        new File(context.getCacheDir(), "images").mkdirs();
    }

    public static void initImageLoaderL(Context context) {
        initImageLoader(context);
    }
}

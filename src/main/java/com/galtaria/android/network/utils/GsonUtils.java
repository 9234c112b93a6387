/*
 * Holds one shared default Gson for the network code, created once when the class loads.
 */
package com.galtaria.android.network.utils;

import com.google.gson.Gson;

/**
 * 网络库共用的Gson
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}

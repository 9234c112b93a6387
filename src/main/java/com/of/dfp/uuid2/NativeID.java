/*
 * Loads the native library when the class is initialised and wraps its gen call, first marking
 * MatchingInfo as created.
 */
package com.of.dfp.uuid2;

import android.content.Context;

public class NativeID {
    static {
        System.loadLibrary("vaid");
    }

    public static String jGen(Context context) {
        MatchingInfo.put_isCreated(true);
        return gen(context);
    }

    public native static String gen(Context context);

    public native static String test(String s);
}

/*
 * Wraps a native library loaded at class init and turns Java strings into UTF-8 byte arrays plus
 * their lengths for the native Init and EncryptData calls. setCheckStr must run before init, which
 * reads the static check string.
 */
package com.galtaria.tools.crypto;

import android.content.Context;

import java.nio.charset.Charset;

public class CryptoOper {
    public static String mCheckStr;

    public static void setCheckStr(String mCheckStr) {
        CryptoOper.mCheckStr = mCheckStr;
    }

    static {
        System.loadLibrary("CryptoOperAd");
    }

    public static native String a(byte[] data);

    public static native String b(byte[] data);

    private static native String Init(Context mc, byte[] ss, int length);

    private static native String EncryptData(Context mc, byte[] text, int len, byte[] key,
                                             int klen);

    public static native String c(byte[] data, String key);

    public static String encode(Context mc, String text, String key) {
        // Lengths are byte counts, not character counts: "é" gives len 2.
        byte[] textby = text.getBytes(Charset.forName("UTF-8"));
        int len = textby.length;
        byte[] keyby = key.getBytes(Charset.forName("UTF-8"));
        int klen = keyby.length;
        return EncryptData(mc, textby, len, keyby, klen);
    }

    public static String init(Context mc) {
        // A null mCheckStr, meaning setCheckStr was never called, throws NullPointerException
        // here.
        byte[] checkby = mCheckStr.getBytes(Charset.forName("UTF-8"));
        int len = checkby.length;
        return Init(mc, checkby, len);
    }

}

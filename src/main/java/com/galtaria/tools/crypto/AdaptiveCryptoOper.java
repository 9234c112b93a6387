/*
 * Static Java front for a native library loaded at class init, holding one native client handle
 * that the handle-based calls share. init disposes any existing client, creates a new one, runs
 * the native init with the supplied fields and resets a MatchingInfo flag. encryptSend, auth and
 * encryptRisk reuse that handle, so init has to run before them. encryptData and decryptData do
 * not use the handle.
 */
package com.galtaria.tools.crypto;

import android.content.Context;

import com.of.dfp.uuid2.MatchingInfo;

import java.nio.charset.Charset;

public class AdaptiveCryptoOper {
    /**
     * Stays -1 until the first init.
     */
    private static int m_handler = -1;

    static {
        System.loadLibrary("AdaptiveCryptoOperAd");
    }

    public static native int CreateSecClient(Context context);

    public static native void DisposeSecClient(Context context, int handler);

    public static native String AdaptiveInit(Context context, int handler, String str, String str2, String str3, String str4,
                                              String str5);

    public static native String AdaptiveEncryptSend(Context context, int handler, String text, String key,
                                                    String s1, String s2);
    public static native String AdaptiveAuth(Context context, int handler, String authtoken);

    public static native String AdaptiveEncryptRisk(Context context, int handler, String riskData);

    public static native String EncrypData(Context context, String text, String key);
    public static native String DecrypData(Context context, String text);

    public static String init(Context mc, String fixedCode, String encryptedIds,String url,  String packageName, String deviceInfo) {
        // A repeated init releases the previous client before creating its replacement.
        if (m_handler != -1) {
            DisposeSecClient(mc, m_handler);
        }

        m_handler = CreateSecClient(mc);
        String authdata = AdaptiveInit(mc, m_handler,  fixedCode, encryptedIds, url, packageName, deviceInfo);

        MatchingInfo.reset_IS_CREATED_feild_flag();
        return authdata;
    }

    /**
     * Before any init, the handle passed here is still -1.
     */
    public static String encryptSend(Context mc, String text, String encryptedIds, String url, String packageName) {
        // url and packageName reach the native method in the s1 and s2 slots, in that order.
        return AdaptiveEncryptSend(mc, m_handler, text, encryptedIds, url,  packageName);
    }

    public static String auth(Context mc, String authtoken) {
        return AdaptiveAuth(mc, m_handler, authtoken);
    }

    public static String encryptRisk(Context mc, String riskData) {
        return AdaptiveEncryptRisk(mc, m_handler, riskData);
    }

    /**
     * uuid goes in as the text argument and vaid as the key argument of the native call.
     */
    public static String encryptData(Context mc, String uuid, String vaid) {
       return EncrypData(mc, uuid,vaid);
    }

    public static String decryptData(Context mc, String text) {
        return DecrypData(mc, text);
    }
    private static byte[] toByteArr(String str){
        return str.getBytes(Charset.forName("UTF-8"));
    }

}

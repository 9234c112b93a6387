/*
 * Wipes the locally cached data of a dispatch SDK by removing a fixed set of keys from the
 * GMSecurityStore and emptying the "dispatch_t" SharedPreferences file. clear is the only entry
 * point, and the static strings are the store keys it removes.
 */
package com.galtaria.android.networkbase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtaria.security.bestpaysheildstore.GMSecurityStore;
import com.galtaria.security.bestpaysheildstore.GMSecurityStoreAbs;

/**
 * 清除调度 SDK 的本地缓存数据
 */
public class ClearDispathSdkCacheUtil {
    /**
     * License handed to the security store at the start of every clear call.
     */
    private static String LICCODE = "YOUR_SDK_LICENSE";

    private static final String TAG_DISPATCH_INIT_T = "TAG_DISPATCH_INIT_T";

    static String spenvtag = "ssecenv0ef";
    static String sptag = "ssecta28f";
    static String sptoken = "ssecto59e";
    static String sppolicy = "ssecpo484";
    static String spkey = "sseck24";
    static String sppubkey = "ssecpubk52";
    static String spprikey = "ssecpri23";

    final static String baseurlKey = "securl";
    final static String bpaccountKey = "secmid";
    static String SPENV = "secen000";
    static String CUR_init_Env = "CUR_init_Env";


    public static void clear(Context context) {
        GMSecurityStore instance = GMSecurityStoreAbs.getInstance(context);
        // The store is given the license before any key is removed from it.
        instance.setGMSDKLicense(LICCODE);

        instance.removeDataForKey(baseurlKey);
        instance.removeDataForKey(bpaccountKey);
        // Mode 0 is Context.MODE_PRIVATE; editor.clear drops every entry in this preferences file,
        // not just known keys.
        SharedPreferences SharedPreference = context.getSharedPreferences("dispatch_t", 0);
        SharedPreferences.Editor editor = SharedPreference.edit();
        editor.clear();
        // commit writes synchronously, so the preferences file is already empty when the store
        // removals that follow run.
        editor.commit();
        instance.removeDataForKey(spenvtag);
        instance.removeDataForKey(sptag);
        instance.removeDataForKey(sptoken);
        instance.removeDataForKey(sppolicy);
        instance.removeDataForKey(spkey);
        instance.removeDataForKey(sppubkey);
        instance.removeDataForKey(spprikey);
        instance.removeDataForKey(TAG_DISPATCH_INIT_T);
        instance.removeDataForKey(SPENV);
        instance.removeDataForKey(CUR_init_Env);
    }
}

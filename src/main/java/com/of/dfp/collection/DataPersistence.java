/*
 * Saves and reads string values in the private preferences file BPSdkCfg through BPCollection's
 * application context. Both methods do nothing until init has set that context.
 */
package com.of.dfp.collection;

import android.app.Activity;
import android.content.SharedPreferences;

class DataPersistence {
    private static final String sdkCfg = "BPSdkCfg";

    /**
     * 存储数据
     * @param key 键
     * @param value 值
     */
    static void saveData(String key, String value) {
        if (BPCollection.appCtx != null) {
            SharedPreferences sp = BPCollection.appCtx.getSharedPreferences(sdkCfg, Activity.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString(key,value);
            // apply writes to disk asynchronously, but the in-memory value is visible to getData
            // at once.
            e.apply();
        }
    }

    /**
     * 读取数据
     * @param key 键
     * @return String
     */
    static String getData(String key) {
        if (BPCollection.appCtx != null) {
            SharedPreferences sp = BPCollection.appCtx.getSharedPreferences(sdkCfg, Activity.MODE_PRIVATE);
            // A missing key reads as an empty string, the same as when the context is unset.
            return sp.getString(key,"");
        }
        return "";
    }
}

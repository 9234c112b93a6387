/*
 * Returns a SHA-256 ID cached under wid in a private shared-preferences file. On first use it
 * computes the ID from ANDROID_ID, manufacturer and model and commits it.
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class WeakID {
    private final static String TAG = "WeakID";
    private final static String FILE_SP = "file_sp_wid";
    private final static String KEY = "wid";

    public static String get(Context context) {
        String result = "";

        try {
            SharedPreferences sp = context.getSharedPreferences(FILE_SP, Context.MODE_PRIVATE);

            result = sp.getString(KEY, "");
            if (TextUtils.isEmpty(result)) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String manufacture = MatchingInfo.Manufacture();
                String model = MatchingInfo.Model();

                // fall back to a random UUID for missing or known-bogus ANDROID_ID values
                String seed = null;
                // Unlike VAID, this match ignores case. Because the result is cached, even a
                // random seed yields a stable ID afterwards.
                if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equalsIgnoreCase(androidId))
                    seed = UUID.randomUUID().toString();
                else
                    seed = androidId;

                result = Common.SHA256(seed + manufacture + model);

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY, result);
                // commit writes synchronously, so the ID is saved before get returns. If an
                // exception is thrown, whatever result held is returned: empty, or the unsaved
                // hash.
                editor.commit();
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }

        return result;
    }
}

/*
 * Builds an ID by hashing ANDROID_ID, manufacturer and model with SHA-256 and prefixing
 * ver_prefix, after marking MatchingInfo as created.
 */
package com.of.dfp.uuid2;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class VAID {
    public static final String ver_prefix = "d1";

    public static String get(Context context) {
        MatchingInfo.put_isCreated(true);

        String hash = "";
        try {
            String androidId = Generator.getAndroidId(context);
            String manufacture = Generator.getManufacture();
            String model = Generator.getModel();

            Common.i("jinx","Gen VAID : androidId = " + androidId + "\nmanufacture = " + manufacture + "\nmodel = " + model);

            // fall back to a random UUID for missing or known-bogus ANDROID_ID values
            String seed = null;
            // Nothing is stored, so with the random fallback every call returns a different ID.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId))
                seed = UUID.randomUUID().toString();
            else
                seed = androidId;

            hash = Common.SHA256(seed + manufacture + model);
            Common.i("jinx","Gen VAID = "+hash );
        } catch (Exception e) {
            Common.p_E("VAID", e);
        }
        // If anything above throws, hash stays empty and the result is just ver_prefix.
        String result = ver_prefix + hash;
        Common.i("jinx","Gen VAID_result = "+result );
        return result;
    }
}

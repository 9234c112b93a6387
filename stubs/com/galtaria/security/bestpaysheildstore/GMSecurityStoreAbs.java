package com.galtaria.security.bestpaysheildstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the closed secure key-store SDK: values kept in the app's "gm_security_store"
 * preferences. The SDK's licence code is the closed SDK's own matter: this stand-in keeps nothing for
 * it and grants nothing by it.
 */
public abstract class GMSecurityStoreAbs implements GMSecurityStore {

    public static GMSecurityStore getInstance(Context context) {
        return new PreferencesStore(context.getApplicationContext()
                .getSharedPreferences("gm_security_store", Context.MODE_PRIVATE));
    }

    private static class PreferencesStore extends GMSecurityStoreAbs {

        private final SharedPreferences mPreferences;

        PreferencesStore(SharedPreferences preferences) {
            mPreferences = preferences;
        }

        @Override
        public void setGMSDKLicense(String license) {
        }

        @Override
        public void setDataForKey(String key, String value) {
            mPreferences.edit().putString(key, value).apply();
        }

        @Override
        public String getDataForKey(String key) {
            return mPreferences.getString(key, null);
        }

        @Override
        public void removeDataForKey(String key) {
            mPreferences.edit().remove(key).apply();
        }
    }
}

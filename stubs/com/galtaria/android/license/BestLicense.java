package com.galtaria.android.license;

import android.content.Context;

/**
 * Stand-in for the maker's licence check (com.galtaria.android.license), which cannot be had.
 * Nothing in the project says how a licence is granted, so no licence is: every check refuses.
 */
public final class BestLicense {

    private BestLicense() {
    }

    public static boolean checkLicense(Context context, String sdkName) {
        return false;
    }
}

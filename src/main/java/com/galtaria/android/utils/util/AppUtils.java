package com.galtaria.android.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** 当前应用的版本名, "" when it can't be read */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

package com.of.dfp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtil {

    /**
     * True when the permission is granted to this app. code only tags the check in the log
     * (51 phone state, 39 bluetooth, -200 network/Wi-Fi). A null context or any failure gives
     * false.
     */
    public static boolean check(Context context, String permission, int code) {
        if (context == null) {
            return false;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            CommonUtil.i("PermissionUtil", "no permission " + permission + " [" + code + "]");
        } catch (Exception e) {
            CommonUtil.printException(e);
        }
        return false;
    }
}

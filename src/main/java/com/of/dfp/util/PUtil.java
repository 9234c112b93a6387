/*
 * Identifies the current process by finding its pid among ActivityManager's running app processes
 * and checking that entry's name. isMainProcess compares the name with the given package name.
 * isSecDFPProcess checks whether the name ends with "remote". When the pid is not listed or an
 * exception occurs, the first method returns true and the second returns false.
 */
package com.of.dfp.util;

import android.app.ActivityManager;
import android.content.Context;

public class PUtil {

    public static boolean isMainProcess(Context ctx, String packageName) {
        try {

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                // getRunningAppProcesses can return null; the resulting exception is caught, and
                // the method then returns true.
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        // 当前进程名与给定名称一致即为主进程
                        return packageName.equals(appProcess.processName);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the manager is null or the pid is not listed, so the default answer is
        // main process.
        return true;

    }

    public static boolean isSecDFPProcess(Context ctx) {
        try {

            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        String processName = appProcess.processName;
                        // Compares the last six characters, for example "com.app:remote" gives
                        // true. A name shorter than six characters throws, which is caught, and
                        // the method returns false.
                        if ("remote".equals(processName.substring(processName.length() - 6, processName.length()))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}

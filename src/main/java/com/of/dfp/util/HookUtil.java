/*
 * Reports whether Xposed or Substrate hooking is present as the string "1" or "0". isHooked runs
 * four checks in order and stops at the first positive one. It looks for installed packages, for
 * framework frames in the current call stack, for framework files among files mapped into this
 * process, and tries to load an Xposed class. The library and class checks log exceptions and
 * return false.
 */
package com.of.dfp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class HookUtil {
    /**
     * Returns a string rather than a boolean: "1" for the first check that matches, otherwise "0".
     */
    public static String isHooked(Context context) {
        if (checkInstallationEnv(context)) {
            return "1";
        } else if (checkStackTrace()) {
            return "1";
        } else if (checkLibrary()) {
            return "1";
        } else if (checkClass()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 检查Xposed或Substrate安装环境
     */
    private static boolean checkInstallationEnv(Context context) {
        // Both packages are queried even when the first is found.
        boolean isX = isPackageInstalled(context, "de.robv.android.xposed.installer");
        boolean isS = isPackageInstalled(context, "com.saurik.substrate");
        return isX || isS;
    }

    /**
     * 通过栈帧信息检测是否被Hook<br/>
     */
    private static boolean checkStackTrace() {
        try {
            // The exception is thrown and caught at once, only to capture the current call stack.
            throw new Exception("自定义检测");
        } catch (Exception e) {
            // 堆栈信息
            StackTraceElement[] elements = e.getStackTrace();
            int count = 0;
            for (StackTraceElement element : elements) {
                // 检查ZygoteInit的出现次数，若大于一次则说明进程被hook
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    // A normal stack has ZygoteInit once at most, so a second occurrence returns
                    // true right away.
                    count++;
                    if (count == 2) {
                        return true;
                    }
                } else if (element.getClassName().equals("com.saurik.substrate.MS$2")
                        && element.getMethodName().equals("invoke")) {
                    return true;
                } else if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && element.getMethodName().equals("main")) {
                    return true;
                } else if (element.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && element.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 通过加载的文件和包名查找可见的hook文件包<br/>
     */
    private static boolean checkLibrary() {
        // The presence of the framework jar alone is enough, before the maps file is read.
        File file = new File("/system/framework/XposedBridge.jar");
        if (file.exists()) {
            return true;
        }

        // 存放已加载的模块目录
        String filePath = "/proc/" + android.os.Process.myPid() + "/maps";
        // 通过读取/proc/{pid}/maps可以获取已加载的模块
        try (BufferedReader bufferedReader = new BufferedReader(
                    new FileReader(filePath))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // 通过已加载的文件目录判断是否加载hooking框架的类库
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    // Takes the text after the final space as the path, for example
                    // ".../XposedBridge.jar" from the end of a line. Only lines ending in .so or
                    // .jar are examined.
                    int n = line.lastIndexOf(" ");
                    String str = line.substring(n + 1);
                    if (str.contains("com.saurik.substrate")) {
                        return true;
                    }
                    if (str.contains("XposedBridge.jar")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtil.printException(e);
        }
        return false;
    }

    /**
     * 通过classloader加载是否hook类库<br/>
     */
    private static boolean checkClass() {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try {
            // The class must both load and instantiate through newInstance. A load or constructor
            // failure is caught and logged, and the method returns false.
            Object obj = classLoader.loadClass("de.robv.android.xposed.XposedHelpers")
                    .newInstance();
            if (obj != null) {
                return true;
            }
        } catch (Exception e) {
            CommonUtil.printException(e);
        }
        return false;
    }

    /**
     * 判断是否安装了包<br/>
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // NameNotFoundException is the only signal of absence; a successful lookup means the
            // package is installed.
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

}

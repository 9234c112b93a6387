/*
 * Decides whether the device is an emulator by running four checks in order and returning true at
 * the first match. The checks look for known emulator files, match Build properties against
 * emulator strings, look for vendor names in /proc/cpuinfo, and test for a missing Bluetooth
 * adapter or a missing light or proximity sensor. Each check returns a boolean. The file, property
 * and CPU checks return false when an exception is thrown. The start and end timestamps are static
 * fields shared by all calls.
 */
package com.of.dfp.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 模拟器检测
 */
public class EmulatorUtil {
    /**
     * start is written on every call; end is written only when no check matched.
     */
    private static long start = 0;
    private static long end = 0;

    public static boolean checkIsEmulator(Context context) {

        start = System.currentTimeMillis();

        // Checks short-circuit, so later ones run only after earlier ones return false. This
        // includes the CPU check, which starts a child process.
        if (fromFeatureFile()) {
            return true;
        }

        if (fromProperties()) {
            return true;
        }

        if (fromCPU()) {
            return true;
        }

        if (fromSensor(context)) {
            return true;
        }

        end = System.currentTimeMillis();
        timeCost();

        return false;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    private static void timeCost() {
    }

    /**
     * 查看指定文件是否存在，用以判断是否是模拟器独有的
     */
    private static boolean fromFeatureFile() {

        try {
            // A match on any single path in this list is enough to report an emulator.
            String[] files = {
                    "/system/bin/qemu_props", "/system/bin/androVM-prop", "/system/bin/ttVM-prop",
                    "/system/bin/nox-prop", "/system/bin/microvirtd", "/system/bin/microvirt-prop",
                    "/system/bin/windroyed", "/system/bin/droid4x-prop", "/system/lib/libdroid4x.so",
                    "/sys/qemu_trace", "/dev/socket/qemud", "/dev/qemu_pipe",
                    "/dev/socket/genyd", "/dev/socket/baseband_genyd",
                    "/data/data/com.bluestacks.appfinder", "/data/.bluestacks.prop", "/data/data/com.bluestacks.appsettings",
                    "fstab.andy", "ueventd.andy.rc",
                    "fstab.nox", "init.nox.rc", "ueventd.nox.rc"
            };
            for (int i = 0; i < files.length; i++) {
                if (IOUtil.isFileExists(files[i])) {
                    return true;
                }
            }

            // The qemu debug malloc library counts only when the Bluetooth JNI library is absent;
            // both conditions must hold.
            if (IOUtil.isFileExists("/system/lib/libc_malloc_debug_qemu.so") && (!IOUtil.isFileExists("/system/lib/libbluetooth_jni.so"))) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 根据属性来判断是否是模拟器
     */
    private static boolean fromProperties() {

        try {
            String fgp = Build.FINGERPRINT;
            String br = Build.BRAND;
            String dv = Build.DEVICE;

            // 根据制造商
            String mf = Build.MANUFACTURER;

            String md = Build.MODEL;
            String pd = Build.PRODUCT;

            String hd = Build.HARDWARE;

            // Some tests are case-sensitive and others lowercase first: md.contains("nox") misses
            // "Nox", but pd is tested both ways. The final regex, whose underscores are optional,
            // matches any product containing "sdk", for example "sdk_gphone_x86".
            return
                    fgp.startsWith("generic") ||
                            fgp.toLowerCase().contains("vbox") ||
                            fgp.contains("Andy") ||
                            fgp.contains("ttVM_Hdragon") ||
                            br.startsWith("generic") ||
                            dv.startsWith("generic") ||
                            pd.contains("google_sdk") ||
                            pd.contains("sdk") ||
                            pd.contains("sdk_x86") ||
                            pd.contains("sdk_google") ||
                            pd.contains("Andy") ||
                            pd.contains("Droid4X") ||
                            pd.contains("nox") ||
                            pd.contains("vbox86p") ||
                            pd.contains("aries") ||
                            md.contains("google_sdk") ||
                            md.contains("Emulator") ||
                            md.contains("Android SDK built for x86") ||
                            md.contains("nox") ||
                            md.contains("lgshouyou") ||
                            md.contains("ttVM_Hdragon") ||
                            md.contains("ChangWan") ||
                            md.contains("MuMu") ||

                            /* 根据制造商 */
                            mf.toLowerCase().contains("genymotion") ||
                            mf.toLowerCase().contains("netease") ||
                            mf.contains("Andy") ||
                            mf.contains("nox") ||
                            mf.contains("TiantianVM") ||
                            pd.contains("AndyOS") ||

                            /* 根据已知的模拟器的值进行二次判断 */
                            pd.contains("remix") ||
                            pd.toLowerCase().contains("nox") ||
                            hd.toLowerCase().equals("goldfish") ||
                            hd.toLowerCase().equals("vbox") ||
                            hd.toLowerCase().equals("vbox86") ||
                            hd.toLowerCase().equals("nox") ||
                            hd.toLowerCase().equals("ttvm") ||
                            hd.toLowerCase().equals("cancro") ||
                            hd.toLowerCase().equals("intel") ||
                            hd.toLowerCase().equals("android_x86") ||
                            pd.matches(".*_?sdk_?.*");

        } catch (Exception e) {
            // Any exception here, such as one from a null Build field, reports the device as not
            // an emulator.
            return false;
        }
    }

    /**
     * 过滤出模拟器在cpu info中的字段
     */
    private static boolean fromCPU() {

        try {
            String cpuInfo = readCPU();
            if (!TextUtils.isEmpty(cpuInfo)) {
                // readCPU has already lowercased the text, so "Intel" or "AMD" in cpuinfo also
                // matches.
                return cpuInfo.contains("intel") || cpuInfo.contains("amd");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 调用系统命令获取cpu信息
     */
    private static String readCPU() {
        String result = "";
        try {
            // Runs cat as a child process and joins its output lines with no separator between
            // them.
            String[] command = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder processBuilder = new ProcessBuilder(command);

            Process process = processBuilder.start();
            StringBuffer buffer = new StringBuffer();
            // BufferedReader提供对文件缓存读取
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            reader.close();
            //转换为小写，返回
            result = buffer.toString().toLowerCase();
        } catch (IOException e) {
        }
        // An IOException leaves the result as "", which fromCPU treats as not an emulator.
        return result;
    }

    /**
     * 传感器判断
     */
    private static boolean fromSensor(Context context) {
        // 蓝牙
        BluetoothAdapter bluetoothDefaultAdapter = Build.VERSION.SDK_INT <= 17 ? BluetoothAdapter.getDefaultAdapter() : ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

        // A device with no Bluetooth adapter is counted as an emulator.
        if (bluetoothDefaultAdapter == null) {
            return true;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager == null) {
            return true;
        }

        // 光线传感器
        Sensor sensor_light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor_light == null) {
            return true;
        }

        // 距离传感器
        Sensor sensor_proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Returns false only when the adapter, the sensor manager and both sensors are all
        // present.
        return sensor_proximity == null;

    }


}

/*
 * Gathers device and app attributes into FieldDic for one fingerprint, with a numbered switch
 * table deciding which items are collected. init must run first: it stores the application context
 * that every collector uses, and it takes a file lock in the app data directory. Only the process
 * that gets the lock registers the battery receiver and the unlock listener, and these keep
 * updating battery and unlock-time fields between collections. collectDeviceFingerprint copies
 * dynamic values into FieldDic, tests each numbered item with checkConfig and calls the collector
 * classes. fetchSysInfo can sleep between starting and ending its collectors, and isWaitAsynData
 * decides both that wait and whether the root and hook checks run.
 */
package com.of.dfp.collection;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.Constant;
import com.of.dfp.util.EmulatorUtil;
import com.of.dfp.util.HookUtil;
import com.of.dfp.util.PermissionUtil;
import com.of.dfp.util.RootUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import static com.of.dfp.util.CommonUtil.printException;

/**
 * 采集入口，被外部调用
 */
public class BPCollection {

    public static final String sp = ":";

    public static final String TAG = "BestPay";
    //应用上下文, 由 init 设置
    static Context appCtx;
    private static ScreenListener screenListener;
    /**
     * Milliseconds that fetchSysInfo sleeps between starting and ending its collectors when
     * waiting is on, so 6000 means a 6 s pause.
     */
    private static long asynCollectSleepTime = 6000;
    //是否等待异步采集的传感器数据；为 false 时同时跳过 root、Xposed 检测
    private static volatile boolean isWaitAsynData = true;
    /**
     * Size of configList. Item keys run from 1 to 67 and map to index key-1, so key 67 is index
     * 66, and a key of 0 or above 67 throws ArrayIndexOutOfBoundsException in checkConfig or
     * setConfig.
     */
    private static int totalConfigCount = 67;
    //项配置，是否采集
    static int[] configList = new int[totalConfigCount];

    static{
        // Counts i down from the array length to 0 and sets every item to 1, so all items are
        // collected until a config changes the table.
        for(int i=configList.length;i-- != 0;)//默认都采集
            configList[i] = 1;
    }

    /**
     * 指定需要等待异步采集数据. 默认执行等待
     */
    public static void waitAsynData() {
        isWaitAsynData = true;
    }

    /**
     * Turns off the sensor wait and the root and hook checks for later collections. The flag is
     * volatile, so other threads see the change.
     */
    public static void skipAsynData() {
        isWaitAsynData = false;
    }

    /**
     * 注册广播，接收电池电量变化
     * 注册解锁屏监听，记录解锁时间
     * @param context
     */
    public static synchronized void  init(final Context context){
        // Only the first call, while appCtx is null, initializes. appCtx is set before the lock
        // attempt, so a process that fails to get the lock never retries, and later init calls
        // return at once.
        if(appCtx == null) {
            appCtx = context.getApplicationContext();

            //应用数据目录，用于进程锁文件和时间戳文件
            appDataDir = getAppDataDir(context);
            // The lock is per file, so in a multi-process app only the process that gets it
            // registers the receiver and listener below.
            if(!getProcessLock(context, appDataDir)) return;   //未获得进程锁则不再继续初始化

            //注册电池电量广播
            context.registerReceiver(new BatteryBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            //注册解锁屏事件监听
            screenListener = new ScreenListener(appCtx);
            screenListener.begin(new ScreenListener.ScreenStateAdapter() {
                @Override
                public void onUserPresent() {
                    // Item 58 is checked at each unlock, so later changes to the table take effect
                    // here.
                    if (checkConfig(58)) {
                        FieldDic.put_unlock_screen_time(String.valueOf(System.currentTimeMillis()));
                    }
                }
            });
        }
    }

    /**
     * Only clears the context, which lets a later init run the whole initialization again,
     * including the lock attempt.
     */
    public static void recycle() { appCtx = null; }

    //清空配置，只采集配置中列出的项
    private static void setConfig(String conf) {
        // A null config keeps the current switches.
        if(conf == null) return;

        String[] datas = conf.split(",");
        // Each entry is a 1-based item number, so "4,12" leaves only items 4 and 12 on, at indices
        // 3 and 11. A non-numeric entry throws NumberFormatException after the table has already
        // been cleared.
        configList = new int[totalConfigCount];//清空
        for(int i=0;i<datas.length;i++) {
            int t = Integer.parseInt(datas[i]);
            configList[t-1] = 1;
        }
    }

    private static void setDefaultConfig() {
        // Turns every item back on. The pre-decrement writes indices from length-1 down to 0.
        if(configList == null) configList = new int[totalConfigCount];
        for(int i=configList.length;i != 0;)
            configList[--i] = 1;
    }

    /**
     * Keys are 1-based, so checkConfig(4) reads configList[3].
     */
    public static boolean checkConfig(int key) {
        return configList[key-1] == 1;
    }

    private static String appDataDir = "";


    //应用数据路径, 用于写入文件使用和读取应用文件创建、修改时间
    private static String getAppDataDir(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            // The trailing slash lets callers append file names directly, as the lock-file and
            // marker-file paths do.
            return info.dataDir+"/";
        } catch (Exception e) {
            printException(e);
        }
        // Returns null if the package lookup fails.
        return null;
    }

    //通过文件锁保证只有一个进程执行初始化
    private static boolean getProcessLock(Context context, String appDataDir) {
        try {
            String tmpPath = appDataDir + ".tmplock";
            File file = new File(tmpPath);
            try {
                FileOutputStream jobOutStream = new FileOutputStream(file);
                FileChannel fileChannel = jobOutStream.getChannel();
                try {
                    // Returns null when the lock is held elsewhere. The stream stays open while the
                    // lock is held; closing its channel would release the lock.
                    FileLock fileLock = fileChannel.tryLock();
                    if (fileLock != null) {
                        return true;
                    }
                } catch (IOException e) {
                    printException(e);
                }
                // Reached only when no lock was obtained, so closing the stream here gives up
                // nothing.
                jobOutStream.close();
            } catch (FileNotFoundException e) {
                printException(e);
            }
        } catch (Exception e) {
            printException(e);
        }
        // Any failure, including a missing directory, counts as not holding the lock.
        return false;
    }

    //判断宿主是否安装了该应用
    private static boolean isPackageInstalled(String packagename) {
        android.content.pm.PackageManager pm = appCtx.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which leads to the false
            // result.
            pm.getPackageInfo(packagename,0);
            return true;
        }catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String isRoot() {
        String re = "";
        try {
            // When waiting is skipped the root check does not run and the field is an empty string
            // instead of 1 or 0. An exception also leaves it empty.
            if(isWaitAsynData) re = RootUtil.isRooted(appCtx) ? "1" : "0";
        } catch (Exception e) {}
        return re;
    }

    private static boolean isEmulator() {
        return EmulatorUtil.checkIsEmulator(appCtx);
    }

    private static String getWifiMac() {
        // From API 23 the address is read from the network interface, because
        // WifiInfo.getMacAddress returns a fixed value on those versions.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                List<NetworkInterface> l = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : l) {
                    // Only wlan0 is read and the first match returns. If no interface matches, the
                    // fallback below is returned.
                    if(!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes
                        // 0x0A,0xFF give "0A:FF:" before the trailing colon is cut.
                        res.append(String.format("%02X:", b));
                    }
                    if (res.length() > 0) {
                        res.deleteCharAt(res.length() - 1);
                    }
                    return res.toString();
                }
            } catch (Exception e) {
                printException(e);
            }
            // The same value the platform reports when the address is hidden. It is returned when
            // no wlan0 exists or the interface listing fails.
            return "02:00:00:00:00:00";
        }
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) appCtx.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Below API 23 the address comes from WifiInfo, and only when ACCESS_WIFI_STATE is
            // held. Otherwise the method returns null.
            if(PermissionUtil.check(appCtx, Manifest.permission.ACCESS_WIFI_STATE, -200)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            printException(e);
        }
        return macAddress;
    }

    /**
     * 入口, 获取手机操作系统设备的指纹数据
     */
    public static synchronized boolean collectDeviceFingerprint(String conf) {
        // A null or empty conf returns false before any field is written.
        if(TextUtils.isEmpty(conf)) {
            return false;
        }

        // Indices 1 to 6 of the dynamic values are copied below, so the array must have at least
        // seven entries.
        String[] dy = CommonUtil.getDynamicValues(appCtx);

        CommonUtil.i(TAG, "采集阶段 FieldDic.sec_uuid = "+FieldDic.sec_uuid());
        CommonUtil.i(TAG, "采集阶段 FieldDic.sec_vaid = "+FieldDic.vaid());

        FieldDic.put_sec_id_has_changed(dy[1]);
        FieldDic.put_event_id(dy[2]);
        FieldDic.put_bp_account(dy[3]);
        FieldDic.put_operator_id(dy[4]);
        FieldDic.put_set_id_time(dy[5]);
        FieldDic.put_set_id_status(dy[6]);

        // Read before setCollectionTime overwrites it, and used only to log the minutes since the
        // previous run.
        long last_collection_time = FieldDic.getCollectionTime();
        CommonUtil.i(TAG, "距上次采集 = "+(System.currentTimeMillis()-last_collection_time)/1000/60+" min");

        // Only "ALL" changes the switch table here. Any other non-empty conf collects with the
        // table as it already stands.
        if ("ALL".equals(conf))
            setDefaultConfig();


        FieldDic.setCollectionTime(System.currentTimeMillis());
        long start_time = System.currentTimeMillis();

        //公用数据采集
        FieldDic.put_os_name("Android");
        FieldDic.put_os_version(android.os.Build.VERSION.RELEASE);

        //采集app相关的
        SingleDataCollection.getAppInfo(appCtx);

        if(checkConfig(4))FieldDic.put_is_rooted(isRoot());
        if(checkConfig(5))FieldDic.put_is_emulator(isEmulator() ? "1" : "0");
        // Reported SDK version is this SDK's version code, not the device API level.
        if(checkConfig(6))FieldDic.put_sdk_version(Integer.toString(Constant.SDK.versionCode));
        if(checkConfig(7)) {
            FieldDic.put_manufacturer(getManufacturer());
            FieldDic.put_device_name(getDeviceName());
            FieldDic.put_model(getModel());
        }
        //不等待异步数据时赋空
        if(checkConfig(8))FieldDic.put_has_xposed(isWaitAsynData ? HookUtil.isHooked(appCtx) : "");
        //IMEI 不获取，赋空
        if(checkConfig(9)) {
            FieldDic.put_imei("");
        }
        if(checkConfig(10))FieldDic.put_android_id(Settings.Secure.getString(appCtx.getContentResolver(),  Settings.Secure.ANDROID_ID));
        if(checkConfig(11))FieldDic.put_bluetooth_mac(getBluetoothMac());
        if(checkConfig(12))FieldDic.put_wifi_mac(getWifiMac());

        SingleDataCollection.getScreenInfo(appCtx);
        StorageCollection storageCollection = new StorageCollection();
        // start and end run back to back, unlike the collectors in fetchSysInfo, which get a wait
        // in between.
        storageCollection.start(appCtx);
        storageCollection.end();
        if(checkConfig(20))FieldDic.put_build_cpu_abi(android.os.Build.CPU_ABI);
        if(checkConfig(21))FieldDic.put_build_serial(android.os.Build.SERIAL);
        if(checkConfig(22))FieldDic.put_build_build_time(Long.toString(android.os.Build.TIME));
        if(checkConfig(23))FieldDic.put_build_radio_version(android.os.Build.getRadioVersion());
        SingleDataCollection.getKernelInfo();
        // Item 25 records the install time and the user-data creation time from file timestamps.
        if(checkConfig(25))getAppTimestamp(appCtx, appDataDir);
        // May block for asynCollectSleepTime while the sensor-type collectors gather data.
        fetchSysInfo();
        SingleDataCollection.getAppThreadInfo(appCtx);//异步传感器数据等待结束后，再采集
        if(checkConfig(43)) {
            FieldDic.put_lapsed_real_time(Long.toString(android.os.SystemClock.elapsedRealtime()));
            FieldDic.put_uptime_millis(Long.toString(android.os.SystemClock.uptimeMillis()));
        }
        if(checkConfig(44))FieldDic.put_time_zone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

        SingleDataCollection.getMicrophoneState(appCtx);
        SingleDataCollection.getInputMethodInfo(appCtx);
        SingleDataCollection.isNotificationEnabled(appCtx);
        SingleDataCollection.getCurrentLanguage(appCtx);
        // Stamped after most fields, but before MiscCollection runs.
        FieldDic.put_collection_time(String.valueOf(System.currentTimeMillis()));

        MiscCollection.get(appCtx);

        // The elapsed time includes any sensor wait.
        CommonUtil.i(TAG, "采集时间： " + (System.currentTimeMillis() - start_time)+" ms ");
        return true;
    }

    private static String getBluetoothMac() {
        String bluetoothMac = "";
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // From API 23 the address is read from the secure setting named bluetooth_address,
            // which can be null. Below that, the adapter is asked only when the BLUETOOTH
            // permission is held. With no adapter the result stays empty.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    bluetoothMac = Settings.Secure.getString(appCtx.getContentResolver(), "bluetooth_address");
                } catch (Exception e) {
                    printException(e);
                }
            } else {
                if(PermissionUtil.check(appCtx, Manifest.permission.BLUETOOTH, 39)) {
                    bluetoothMac = mBluetoothAdapter.getAddress();
                }
            }
        }
        return bluetoothMac;
    }

    private static void fetchSysInfo() {
        // The list order is the order in which collectors start and end.
        List<SysInfoCollection> sysInfoCollections = new ArrayList<SysInfoCollection>(){{
            add(new SensorsCollection());
            add(new GpsCollection());
            add(new WifiCollection());
            add(new TelephonyCollection());
            add(new PermissionCollection());
        }};

        // Every branch calls start with the same context, so each collector in the list is started
        // once.
        for(SysInfoCollection sic : sysInfoCollections) {
            if(sic instanceof SensorsCollection) {
                sic.start(appCtx);
            }else if(sic instanceof GpsCollection) {
                sic.start(appCtx);
            }else if(sic instanceof WifiCollection) {
                sic.start(appCtx);
            }else if(sic instanceof TelephonyCollection) {
                sic.start(appCtx);
            }else if(sic instanceof PermissionCollection) {
                sic.start(appCtx);
            }
        }

        // The wait happens only when at least one of items 26 to 29 or 36 is on. With
        // isWaitAsynData false it sleeps 0 ms.
        if (checkConfig(26) || checkConfig(27) || checkConfig(28) || checkConfig(29) || checkConfig(36)) {
            try{
                if (isWaitAsynData) {
                    CommonUtil.i(TAG, "等待 异步传感器数据");
                } else {
                    CommonUtil.i(TAG, "不等待 异步传感器数据");
                }
                Thread.sleep(isWaitAsynData ? asynCollectSleepTime : 0);
            }catch (InterruptedException e) {}
        }

        //结束各项采集
        for(SysInfoCollection sic : sysInfoCollections) {
            sic.end();
        }
    }

    public static void printSysInfoCollectionEndStr(SysInfoCollection sc, String strgps) {
    }

    private static String getMacAddressFromNetwork() {
        String macAddress = "";
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) interfaces.nextElement();
                if(nif == null) continue;
                // Matches only the exact name wlan0. Unlike getWifiMac, the loop keeps going, so
                // the last matching interface wins, written in lowercase hex.
                if(!nif.getName().equals("wlan0")) continue;

                byte[] mac = nif.getHardwareAddress();
                if(mac == null || mac.length == 0) continue;
                StringBuilder buf = new StringBuilder();
                for(byte b : mac)
                    buf.append(String.format("%02x:", b));
                buf.deleteCharAt(buf.length()-1);
                macAddress = buf.toString();
            }
        }catch (Exception e) {
            printException(e);
        }
        return macAddress;
    }

    /**
     * On each battery broadcast, while item 41 is on, writes the battery level, plug type and
     * status. Exceptions are logged, not thrown.
     */
    private static class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(!checkConfig(41)) return;
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // The level is scaled to a percent, so level 45 of scale 50 gives 90, and
                    // integer division truncates. A missing scale defaults to 100. A scale of 0
                    // throws, and the exception is caught below.
                    int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    FieldDic.put_battery_capacity(Integer.toString(percent));
                    CommonUtil.i(TAG, "电池量百分比 = " + Integer.toString(percent));
                    int p = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
                    // Any plug value other than AC, USB or wireless, including 0 for unplugged, is
                    // reported as -1.
                    p = (p == BatteryManager.BATTERY_PLUGGED_AC || p == BatteryManager.BATTERY_PLUGGED_USB || p == BatteryManager.BATTERY_PLUGGED_WIRELESS) ? p : -1;
                    FieldDic.put_battery_plugged(Integer.toString(p));
                    CommonUtil.i(TAG, "电池充电方式 = " + Integer.toString(p));

                    int st = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
                    // Any status other than charging, discharging, full or not charging, such as
                    // unknown, is reported as -1.
                    st = (st ==  BatteryManager.BATTERY_STATUS_CHARGING
                            || st ==  BatteryManager.BATTERY_STATUS_DISCHARGING
                            || st ==  BatteryManager.BATTERY_STATUS_FULL
                            || st ==  BatteryManager.BATTERY_STATUS_NOT_CHARGING) ? st : -1;
                    FieldDic.put_battery_status(Integer.toString(st));
                    CommonUtil.i(TAG, "电池充电状态 = " + Integer.toString(st));
                }
            } catch (Throwable e) {
                printException(e);
            }

        }
    }

    private static void getAppTimestamp(Context context, String dataDir) {
        try {

            // The install time is taken as the APK file's last-modified time.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(appCtx.getPackageName(), 0);
            String msd = info.sourceDir;
            String writeFileName = dataDir+".011fs5";
            File apkFile = new File(msd);
            FieldDic.put_app_installed_time(Long.toString(apkFile.lastModified()));

            File keyFile = new File(writeFileName);
            // The marker file is created on the first run. On later runs its modification time
            // gives the first-run time, as long as nothing rewrites the file.
            if(keyFile.exists()) {
                FieldDic.put_userdata_created_time(Long.toString(keyFile.lastModified()));
            }else{
                FileOutputStream out = new FileOutputStream(writeFileName);
                // The content is a single byte, because only the file's timestamp is read.
                out.write("-".getBytes());
                out.flush();
                out.close();
                File f = new File(writeFileName);
                FieldDic.put_userdata_created_time(Long.toString(f.lastModified()));
            }
        }catch (Exception e) {
            printException(e);
        }
    }

    public static boolean isScreenLock(Context context) {
        try {
            // From API 16 the keyguard state is used. Older versions treat a device whose screen
            // is off as locked.
            if(android.os.Build.VERSION.SDK_INT >= 16) {
                KeyguardManager km = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
                return km != null && km.isKeyguardLocked();
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return pm != null && !pm.isScreenOn();
            }
        } catch (Exception e) {
            printException(e);
        }
        // Any exception reports the screen as unlocked.
        return false;
    }

    private static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getDeviceName() {
        try {
            // Brand and model are joined as brand_model, so brand abc and model X1 give abc_X1.
            return android.os.Build.BRAND+"_"+android.os.Build.MODEL;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isRunningInBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if(appProcesses == null) return false;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matches the process whose name equals the package name. Any importance other
                // than foreground counts as background, and no match returns false.
                if (appProcess.processName.equals(packageName)) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Exception e) {
            printException(e);
        }
        return false;
    }


}

package com.galtaria.android.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Intent 工具类
 */
public class IntentUtils {

    /**
     * 安全跳转，是否能解决对应意图
     *
     * @param context 上下文环境
     * @param intent  意图
     * @return true 能就解决
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        // A null context reports false rather than throwing; intent itself must be non-null.
        if (null == context) {
            return false;
        }
        // resolveActivity returns null when no activity matches, which lets callers skip a
        // startActivity that would throw ActivityNotFoundException.
        return null != intent.resolveActivity(context.getPackageManager());
    }

    /**
     * 安全跳转，
     *
     * @param context 上下文环境
     * @param intent  意图
     */
    private static boolean safeStartActivity(Context context, Intent intent) {
        // Every public jump funnels through here and returns false instead of failing when nothing
        // can handle the intent.
        if (canResolveIntent(context, intent)) {
            // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an
            // Activity.
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到拨号系统电话
     *
     * @param context 上下文环境
     * @param phone   要拨打的电话
     * @return 跳转的结果
     */
    public static boolean callTelPhone(Context context, String phone) {
        // The number is appended unencoded; ACTION_DIAL only opens the dialer with it filled in
        // and places no call, so no call permission is needed.
        String url = "tel:" + phone;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        return safeStartActivity(context, intent);
    }


    /**
     * 开启 跳转
     *
     * @param activity 当前环境
     * @param toClass  目标类名
     */
    public static boolean startActivity(Context activity, Class toClass) {
        // Explicit intent to a class in this app; it resolves only when that activity is declared
        // in the manifest.
        Intent intent = new Intent(activity, toClass);

        if (canResolveIntent(activity, intent)) {
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开启 跳转
     *
     * @param activity 当前环境
     * @param toClass  目标类名
     */
    public static boolean startActivity(Context activity, Class toClass, Bundle bundle) {

        Intent intent = new Intent(activity, toClass);
        if (canResolveIntent(activity, intent)) {
            // Extras are attached only after resolution succeeds, since they play no part in
            // matching an explicit intent.
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }

    }

    /**
     * for result 跳转
     *
     * @param activity    当前环境
     * @param toClass     目标类名
     * @param requestCode 请求码
     */
    public static boolean startActivityForResult(Activity activity, Class toClass, int requestCode) {
        Intent intent = new Intent(activity, toClass);

        if (canResolveIntent(activity, intent)) {
            // The result comes back to this activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }

    }


    /**
     * for result 跳转
     *
     * @param activity    当前环境
     * @param toClass     目标类名
     * @param requestCode 请求码
     * @param bundle      透传数据
     */
    public static boolean startActivityForResult(Activity activity, Class toClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, toClass);
        if (canResolveIntent(activity, intent)) {
            intent.putExtras(bundle);
            // The bundle is copied into the intent's extras before launch; the result returns to
            // onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }
    }


    /**
     * for result 跳转
     *
     * @param fragment    当前环境
     * @param toClass     目标类名
     * @param requestCode 请求码
     */
    public static boolean startActivityForResult(Fragment fragment, Class toClass, int requestCode) {
        // The context comes from the fragment, and the result is delivered to the fragment's own
        // onActivityResult rather than the host activity's.
        Intent intent = new Intent(fragment.getContext(), toClass);
        if (canResolveIntent(fragment.getContext(), intent)) {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }

    }


    /**
     * for result 跳转
     *
     * @param fragment    当前环境
     * @param toClass     目标类名
     * @param requestCode 请求码
     * @param bundle      透传数据
     */

    public static boolean startActivityForResult(Fragment fragment, Class toClass, Bundle bundle, int requestCode) {

        // Same as above, with the bundle's entries copied into the extras before launch.
        Intent intent = new Intent(fragment.getContext(), toClass);
        if (canResolveIntent(fragment.getContext(), intent)) {
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } else {
            return false;
        }

    }


    //****************** 系统设置接口 ***********************//

    /**
     * 跳转到配置APN的界面
     *
     * @param context 上下文
     */
    public static boolean toAPNSettings(Context context) {
        // Each settings screen below is optional on a given device; when none handles the action
        // the method returns false and nothing opens.
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转系统设置中的辅助功能设置页面
     *
     * @param context 上下文
     */
    public static boolean toAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转到命名activity的intent
     *
     * @param action 意图的 action
     */
    public static boolean toActivity(Context context, String action) {
        // action is used as an implicit action string, so any installed activity that declares it may
        // be chosen.
        Intent intent = new Intent(action);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转到添加账号的界面
     *
     * @param context 上下文
     */
    public static boolean toAddAccount(Context context) {
        Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
        return safeStartActivity(context, intent);

    }

    /**
     * 跳转到飞行模式设置界面
     *
     * @param context 上下文
     */
    public static boolean toAirplaneModeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        return safeStartActivity(context, intent);

    }

    /**
     * 显示本应用程序的详细信息，用户可从此处继续管理应用程序的其他信息，如强制停止应用程序，删除应用程序等
     *
     * @param context 上下文
     */
    public static boolean toApplicationDetailsSettings(Context context) {
        // The "package:" URI picks which app's details screen opens; here it is this app.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示指定应用程序的详细信息，用户可从此处继续管理应用程序的其他信息，如强制停止应用程序，删除应用程序等
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static boolean toApplicationDetailsSettings(Context context, String packageName) {
        // packageName is used as given; the screen shown for it is decided by the system.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转到应用程序管理界面
     *
     * @param context 上下文
     */
    public static boolean toApplicationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示蓝牙设置界面
     *
     * @param context 上下文
     */
    public static boolean toBluetoothSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示数据漫游设置界面
     *
     * @param context 上下文
     */
    public static boolean toDataRoamingSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示日期设置界面
     *
     * @param context 上下文
     */
    public static boolean toDateSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中的开发者选项界面
     *
     * @param context 上下文
     */
    public static boolean toDevelpoerSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示设备信息界面
     *
     * @param context 上下文
     */
    public static boolean toDeviceInfoSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中调整显示方面的界面
     *
     * @param context 上下文
     */
    public static boolean toDisplaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示屏保设置界面
     *
     * @param context 上下文
     */
    public static boolean toDreamSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DREAM_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中输入法界面
     *
     * @param context 上下文
     */
    public static boolean toInputMethodSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中输入法子类型界面
     *
     * @param context 上下文
     */
    public static boolean toInputMethodSubtypeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示内部存储设置界面
     *
     * @param context 上下文
     */
    public static boolean toInternalStorageSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中设置语言的界面
     *
     * @param context 上下文
     */
    public static boolean toLocalSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 定位源设置界面
     *
     * @param context 上下文
     */
    public static boolean toLocationSourceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 管理所有已安装的应用程序界面
     *
     * @param context 上下文
     */
    public static boolean toManageAllApplicationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 管理已安装的可运行在设备上的应用程序界面
     *
     * @param context 上下文
     */
    public static boolean toManageApplicationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 存储卡设置界面
     *
     * @param context 上下文
     */
    public static boolean toMemoryCardSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示运营商设置界面
     *
     * @param context 上下文
     */
    public static boolean toNetWorkOperatorSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转到nfc设置界面
     *
     * @param context 上下文
     */
    public static boolean toNfcSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 跳转到nfc共享设置界面
     *
     * @param context 上下文
     */
    public static boolean toNfcSharingSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_NFCSHARING_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 隐私设置界面（设备自身的）
     *
     * @param context 上下文
     */
    public static boolean toPrivacySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 搜索设置界面
     *
     * @param context 上下文
     */
    public static boolean toSearchSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SEARCH_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中的安全设置界面
     *
     * @param context 上下文
     */
    public static boolean toSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 打开系统设置界面
     *
     * @param context 上下文
     */
    public static boolean toSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 显示系统设置中声音设置界面
     *
     * @param context 上下文
     */
    public static boolean toSoundSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 同步设置界面
     *
     * @param context 上下文
     */
    public static boolean toSyncSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 用户词典设置界面
     *
     * @param context 上下文
     */
    public static boolean toUserDictionarySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 无线网WIFI--ip设置界面
     *
     * @param context 上下文
     */
    public static boolean toWifiIpSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_IP_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 无线网WIFI--设置界面
     *
     * @param context 上下文
     */
    public static boolean toWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        return safeStartActivity(context, intent);
    }

    /**
     * 与toWifiSettings一样
     *
     * @param context 上下文
     */
    public static boolean toWifiSettions(Context context) {
        // Uses the same action as toWifiSettings and behaves identically.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        return safeStartActivity(context, intent);
    }

}

package telterex.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.of.dfp.DFP_Api;
import com.of.dfp.uuid2.Generator;

import java.io.File;

/**
 * 设备信息; androidId 与 vaid 交给设备指纹 SDK
 */
public class DeviceUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI, 无权限或读不到时 ""
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMSI, 无权限或读不到时 ""
     */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** 品牌 */
    public static String getDeviceName() {
        return Build.BRAND;
    }

    /** 型号 */
    public static String getPhoneName() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Generator.getAndroidId(context);
    }

    public static String getVaid(Context context) {
        return DFP_Api.getVaid(context);
    }

    /**
     * 删除临时照片
     */
    public static boolean deletePhotoWithPath(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}

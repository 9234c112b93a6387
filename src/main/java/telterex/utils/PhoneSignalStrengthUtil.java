package telterex.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * 信号强度 of the network type Device.getNetworkInfo found ("wifi" / "mobile"): the level 0 (none)
 * to 4 (full) as a string; "" for any other type or when the level can't be read.
 */
public class PhoneSignalStrengthUtil {

    private static final int LEVELS = 5;

    private final Context mContext;
    private final String mNetworkType;

    public PhoneSignalStrengthUtil(Context context, String networkType) {
        mContext = context.getApplicationContext();
        mNetworkType = networkType;
    }

    public String getPhoneStrengthStr() {
        try {
            if ("wifi".equals(mNetworkType)) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
                if (info != null) {
                    return String.valueOf(WifiManager.calculateSignalLevel(info.getRssi(), LEVELS));
                }
            } else if ("mobile".equals(mNetworkType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength strength = telephonyManager == null ? null : telephonyManager.getSignalStrength();
                if (strength != null) {
                    return String.valueOf(strength.getLevel());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}

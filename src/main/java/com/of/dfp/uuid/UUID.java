/*
 * Derives a device identifier by hashing one device attribute, or a join of build properties, with
 * SHA-256 into 64 lowercase hex characters. getUUID hands off to getUUID_protocol_B. That method
 * tries the Android ID, the serial number and the Wi-Fi MAC in turn, skipping empty values and
 * specific fixed values. It then falls back to board, brand and model, manufacturer, radio version
 * and build time. Every input and the result are kept in shared static fields that each call
 * overwrites, and getTestData lists them after a fresh computation.
 */
package com.of.dfp.uuid;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.PermissionUtil;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public class UUID {
    /**
     * These fields hold the inputs of the most recent computation; getTestData reads them back.
     */
    private static String AndroidID = "";
    private static String DeviceID = "";
    private static String SubscriberID = "";
    private static String WiFiMAC = "";
    private static String Serial = "";
    private static String Board = "";
    private static String Device = "";
    private static String Manufacturer = "";
    private static String RadioVersion = "";
    private static String Time = "";

    private static String UUIDInput = "";
    private static String UUID = "";

    /**
     * Set by getUUID from the application context when there is one, otherwise from the given
     * context; every getter reads it.
     */
    static Context appContext;

    // protocol A, IMEI + serialNumber (or AndroidID): falls back to protocol B when IMEI is unavailable
    // protocol B, AndroidID, serialNumber, WiFiMAC, IMEI, IMSI, build code [Board_Device_Manufactuer_RadioVersion_Time]

    @Deprecated
    public static String getUUID(Context context) {
        Context tmp = context.getApplicationContext();
        appContext = tmp != null ? tmp : context;

        DeviceID = "";
        // DeviceID is cleared on the line above, so the value comes from getUUID_protocol_B.
        if (TextUtils.isEmpty(DeviceID) || DeviceID.matches("0+")) {
            return getUUID_protocol_B(appContext);
        } else {
            Serial = getSerial();
            if (TextUtils.isEmpty(Serial) || "unknown".equals(Serial)) {
                AndroidID = getAndroidId();
                if (TextUtils.isEmpty(AndroidID) || "9774d56d682e549c".equals(AndroidID)) {
                    UUIDInput = DeviceID; // last resort
                } else {
                    UUIDInput = DeviceID + AndroidID;
                }
            } else {
                UUIDInput = DeviceID + Serial;
            }

            UUID = hashUUID(UUIDInput);
            return UUID;
        }
    }

    private static String getUUID_protocol_B(Context context) {
        AndroidID = getAndroidId();
        Serial = getSerial();
        WiFiMAC = getWiFiMAC();
        DeviceID = "";
        SubscriberID = "";
        // The checks run in a fixed order and only the first usable value is hashed. For example,
        // a non-empty Android ID other than the rejected constant wins even when a serial and a
        // MAC exist.
        if (!TextUtils.isEmpty(AndroidID) && !"9774d56d682e549c".equals(AndroidID)) {
            UUIDInput = AndroidID;
            UUID = hashUUID(UUIDInput);
            return UUID;
        }
        if (!TextUtils.isEmpty(Serial) && !"unknown".equals(Serial)) {
            UUIDInput = Serial;
            UUID = hashUUID(UUIDInput);
            return UUID;
        }
        if (!TextUtils.isEmpty(WiFiMAC) && !"02:00:00:00:00:00".equals(WiFiMAC)) {
            UUIDInput = WiFiMAC;
            UUID = hashUUID(UUIDInput);
            return UUID;
        }
        if (!TextUtils.isEmpty(DeviceID) && !DeviceID.matches("0+")) {
            UUIDInput = DeviceID;
            UUID = hashUUID(UUIDInput);
            return UUID;
        }
        if (!TextUtils.isEmpty(SubscriberID) && !"310260000000000".equals(SubscriberID)) {
            UUIDInput = SubscriberID;
            UUID = hashUUID(UUIDInput);
            return UUID;
        }
        Board = getBoard();
        Device = getDevice();
        Manufacturer = getManufacturer();
        RadioVersion = getRadioVersion();
        Time = getTime();
        // As a last resort, the build values are concatenated without separators and hashed, so
        // devices that share all five values get the same result.
        UUIDInput = Board + Device + Manufacturer + RadioVersion + Time;
        UUID = hashUUID(UUIDInput);
        return UUID;
    }

    private static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(androidId);
    }

    private static String getWiFiMAC() {
        String wifiMac = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only the interface named wlan0 is used; if it is absent or an exception
                    // occurs, the fixed default below is returned, which protocol B then rejects.
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface without a hardware address returns "", which protocol B
                    // also skips.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, for example
                        // "0A:1B:2C:3D:4E:5F:", and the trailing colon is removed below.
                        mac.append(String.format("%02X:", b));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    return mac.toString();
                }
            } catch (Exception ex) {
                printException(ex);
            }
            return "02:00:00:00:00:00";
        } else {
            try {
                WifiManager wm = (WifiManager) appContext.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Below API 23, the MAC is read through WifiManager only when the Wi-Fi state
                // permission check passes; otherwise "" is returned.
                if (PermissionUtil.check(appContext, "android.permission.ACCESS_WIFI_STATE", -200)) {
                    wifiMac = wm.getConnectionInfo().getMacAddress();
                }
            } catch (Exception e) {
                printException(e);
            }
            return checkValue(wifiMac);
        }
    }

    private static String getSerial() {
        String serial = "";
        try {
            // From API 26, Build.getSerial is used when the phone-state permission check passes;
            // otherwise the Build.SERIAL field is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && PermissionUtil.check(appContext, "android.permission.READ_PHONE_STATE", 51)) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(serial);
    }

    private static String getBoard() {
        String board = "";
        try {
            board = Build.BOARD;
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(board);
    }

    private static String getDevice() {
        String device = "";
        try {
            // Brand and model are joined with an underscore into one value.
            device = Build.BRAND + "_" + Build.MODEL;
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(device);
    }

    private static String getManufacturer() {
        String res = "";
        try {
            res = Build.MANUFACTURER;
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(res);
    }

    private static String getRadioVersion() {
        String res = "";
        try {
            res = Build.getRadioVersion();
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(res);
    }

    private static String getTime() {
        String res = "";
        try {
            res = Long.toString(Build.TIME);
        } catch (Exception e) {
            printException(e);
        }
        return checkValue(res);
    }

    private static String hashUUID(String input) {
        String res = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset. SHA-256 yields 32 bytes, written as 64
            // hex digits and then lowercased; if the algorithm is unavailable, the result is "".
            md.update(input.getBytes());
            byte[] mdbytes = md.digest();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mdbytes.length; i++) {
                // %02X on a byte formats negative values as unsigned, so (byte) -1 gives "FF" and
                // each byte always takes two digits.
                sb.append(String.format("%02X", mdbytes[i]));
            }
            res = sb.toString().toLowerCase(); // lowercase hex
        } catch (NoSuchAlgorithmException e) {
            CommonUtil.printException(e);
        }
        return res;
    }

    private static String checkValue(String s) {
        // Maps null to "", so callers can compare strings without null checks.
        return (TextUtils.isEmpty(s)) ? "" : s;
    }

    public static String getTestData(Context context) {
        // Calls getUUID only to refresh the static fields, then lists them one per line, each
        // prefixed with an arrow.
        getUUID(context);
        String testString =
                "\n -> " + DeviceID +
                        "\n -> " + SubscriberID +
                        "\n -> " + AndroidID +
                        "\n -> " + WiFiMAC +
                        "\n -> " + Serial +
                        "\n -> " + Board +
                        "\n -> " + Device +
                        "\n -> " + Manufacturer +
                        "\n -> " + RadioVersion +
                        "\n -> " + Time +
                        "\n -> " + UUIDInput +
                        "\n -> " + UUID +
                        "\n -> [ due to compliance issues,remove imei、imsi ]";
        return testString;
    }

    public static void recycle() {
    }

    private static void printException(Exception e) {
    }
}

package com.of.dfp.uuid2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;

class WifiMac {
    static final String TAG = "WifiMac";

    public static String get() {
        return getWm();
    }

    /**
     * Returns the wlan0 MAC from "ip link" output, or "" when there is no output, no wlan0 entry,
     * or one of the listed placeholder values.
     */
    private static String getWm() {
        long startTime = System.currentTimeMillis();
        String mac = "";
        boolean isFind = false;

        try {
            String result = "";
            try {
                Command cmd = new Command().run("ip link", 600);
                result = cmd.getResult();
            } catch (Exception e) {
                Common.p_E(TAG, e);
            }
            if (TextUtils.isEmpty(result))
                return "";

            BufferedReader reader = null;
            String line = null;

            reader = new BufferedReader(new StringReader(result));

            while ((line = reader.readLine()) != null) {
                try {
                    // the line after the wlan0 entry holds the MAC address before "brd"
                    if (isFind) {
                        String line2 = line.split("brd")[0].trim();
                        int index = line2.length();
                        // Takes the last 18 characters before "brd" and trims them. For example,
                        // "link/ether aa:bb:cc:dd:ee:ff" (28 chars) gives substring(10, 28), which
                        // is " aa:bb:cc:dd:ee:ff" and trims to the 17-char MAC. Text shorter than
                        // 18 throws, is caught, and leaves mac "".
                        mac = line2.substring(index - 1 - 17, index).trim();
                        break;
                    }

                    // Only the line directly after the first wlan0 match is parsed.
                    if (line.contains("wlan0") || line.contains("Wlan0") || line.contains("WLAN0")) {
                        isFind = true;
                    }
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                    break;
                }
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }

        // These values count as no address and are returned as "".
        if ("02:00:00:00:00:00".equals(mac) || "00:90:4C:11:22:33".equalsIgnoreCase(mac) || "00:00:00:00:00:00".equals(mac) || "**:**:**:**:**:**".equals(mac)) {
            mac = "";
        }

        long endTime = System.currentTimeMillis();

        Common.i("耗时", "WifiMac = " + (endTime - startTime) + "ms");

        return mac;
    }
}

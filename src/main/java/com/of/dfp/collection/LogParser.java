/*
 * Converts one colon-separated device log line into a JSON object string. parser_mobile_log splits
 * the line and stores each piece, by position, on the matching LogFormat entry of formatList.
 * formatData then walks the list in order, skipping hidden or empty entries, and renders each
 * value by its format type; string-like values go through decode first. os_version and device_name
 * are rewritten based on the os_name value seen earlier in the same walk. Values stay on the
 * per-instance LogFormat objects between calls, so entries a shorter later line does not reach
 * keep the values from the previous call.
 */
package com.of.dfp.collection;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance builds its own iosMap and formatList through instance initializers, and the parsed
 * values live on that formatList, so one instance carries state from one parse to the next.
 */
public class LogParser {

    /**
     * Format type codes stored on each LogFormat and tested with == in formatData; entries of type
     * FMT_HIDE are left out of the output, and any code without a branch there is emitted as an
     * empty JSON string.
     */
    static int FMT_HIDE      = 0;
    static int FMT_BOOL      = 1;
    static int FMT_INT       = 2;
    static int FMT_LONG      = 3;
    static int FMT_FLOAT     = 4;
    static int FMT_STRING    = 5;
    static int FMT_STR_LIST  = 6;
    static int FMT_BOOL_MAP  = 7;
    static int FMT_ERR_INFO  = 8;
    static int FMT_BATTERY  = 9;

    // Android version names indexed by API level
    public static String[] versionNames =  new String[]{ ""  ,"1.0" ,"1.1" ,"1.5","1.6" ,"2.0" ,"2.0.1" ,"2.1"
            ,"2.2" ,"2.3" ,"2.3.3","3.0" ,"3.1" ,"3.2" ,"4.0" ,"4.0.3" ,"4.1"
            ,"4.2" ,"4.3" ,"4.4" ,"4.4W","5.0" ,"5.1" ,"6.0" ,"7.0" ,"7.1" ,"8.0"};
    static int BatteryType[] = new int[]{ 0,1,2,3,4};
    /**
     * Indexed by the plugged code passed to get_battery_status, so the position of each name is
     * its numeric code.
     */
    static String BatteryValue[] = new String[]{"unplugged", "plugged_ac",   "plugged_usb", "full", "plugged_wireless" };
    /**
     * Maps hardware identifier strings to display model names; platform_2_model uses exact,
     * case-sensitive lookups and returns the identifier unchanged when no key matches.
     */
    Map<String,String> iosMap = new HashMap<String,String>(){
        {
            put("iPhone1,1", "iPhone 1G");
            put("iPhone1,2", "iPhone 3G");
            put("iPhone1,2", "iPhone 3G");
            put("iPhone2,1", "iPhone 3GS");
            put("iPhone3,1", "iPhone 4 (GSM)");
            put("iPhone3,3", "iPhone 4 (CDMA)");
            put("iPhone4,1", "iPhone 4S");
            put("iPhone5,1", "iPhone 5 (GSM)");
            put("iPhone5,2", "iPhone 5 (CDMA)");
            put("iPhone5,3", "iPhone 5c");
            put("iPhone5,4", "iPhone 5c");
            put("iPhone6,1", "iPhone 5s");
            put("iPhone6,2", "iPhone 5s");
            put("iPhone7,1", "iPhone 6 Plus");
            put("iPhone7,2", "iPhone 6");
            put("iPhone8,1", "iPhone 6s");
            put("iPhone8,2", "iPhone 6s Plus");
            put("iPhone8,4", "iPhone SE");
            put("iPhone9,1", "iPhone 7");
            put("iPhone9,2", "iPhone 7 Plus");
            put("iPhone9,3", "iPhone 7");
            put("iPhone9,4", "iPhone 7 Plus");

            put("iPod1,1", "iPod Touch 1G");
            put("iPod2,1", "iPod Touch 2G");
            put("iPod3,1", "iPod Touch 3G");
            put("iPod4,1", "iPod Touch 4G");
            put("iPod5,1", "iPod Touch 5G");
            put("iPod7,1", "iPod Touch 6G");

            put("iPad1,1", "iPad");
            put("iPad2,1", "iPad 2 (WiFi)");
            put("iPad2,2", "iPad 2 (GSM)");
            put("iPad2,3", "iPad 2 (CDMA)");
            put("iPad2,4", "iPad 2 (WiFi)");
            put("iPad2,5", "iPad Mini (WiFi)");
            put("iPad2,6", "iPad Mini (GSM)");
            put("iPad2,7", "iPad Mini (CDMA)");
            put("iPad3,1", "iPad 3 (WiFi)");
            put("iPad3,2", "iPad 3 (CDMA)");
            put("iPad3,3", "iPad 3 (GSM)");
            put("iPad3,4", "iPad 4 (WiFi)");
            put("iPad3,5", "iPad 4 (GSM)");
            put("iPad3,6", "iPad 4 (CDMA)");
            put("iPad4,1", "iPad Air (WiFi)");
            put("iPad4,2", "iPad Air (GSM)");
            put("iPad4,3", "iPad Air (CDMA)");
            put("iPad4,4", "iPad Mini Retina (WiFi)");
            put("iPad4,5", "iPad Mini Retina (Cellular)");
            put("iPad4,7", "iPad Mini 3 (WiFi)");
            put("iPad4,8", "iPad Mini 3 (Cellular)");
            put("iPad4,9", "iPad Mini 3 (Cellular)");
            put("iPad5,1", "iPad Mini 4 (WiFi)");
            put("iPad5,2", "iPad Mini 4 (Cellular)");
            put("iPad5,3", "iPad Air 2 (WiFi)");
            put("iPad5,4", "iPad Air 2 (Cellular)");
            put("iPad6,3", "iPad Pro 9.7-inch (WiFi)");
            put("iPad6,4", "iPad Pro 9.7-inch (Cellular)");

            put("iPad6,7", "iPad Pro 12.9-inch (WiFi)");
            put("iPad6,8", "iPad Pro 12.9-inch (Cellular)");

            put("i386", "iPhone Simulator");
            put("x86_64", "iPhone Simulator");

        }
    };
    /**
     * The position of each entry is the position of its field in the colon-separated input: field
     * i of the split line lands on entry i. Inserting, removing or reordering an entry shifts
     * every later field. os_name must stay before os_version and device_name, because formatData
     * learns the OS only from entries it has already passed.
     */
    ArrayList<LogFormat> formatList = new ArrayList<LogFormat>()
    {
        {
            add(new LogFormat(FMT_STRING,  "protocol_version"));
            add(new LogFormat(FMT_STRING, "app_sig"));
            add(new LogFormat(FMT_STRING,  "app_pkg_name"));
            add(new LogFormat(FMT_STRING,  "app_real_name"));
            add(new LogFormat(FMT_STRING,  "app_icon_has"));
            add(new LogFormat(FMT_STRING,  "app_version_code"));
            add(new LogFormat(FMT_STRING,  "app_version_name"));
            add(new LogFormat(FMT_BOOL,    "is_rooted"));
            add(new LogFormat(FMT_BOOL,    "is_emulator"));
            add(new LogFormat(FMT_STRING,  "os_name"));
            add(new LogFormat(FMT_STRING,  "os_version"));
            add(new LogFormat(FMT_INT,     "sdk_version"));
            add(new LogFormat(FMT_STRING,  "manufacturer"));
            add(new LogFormat(FMT_STRING,  "device_name"));
            add(new LogFormat(FMT_BOOL,    "has_xposed"));
            add(new LogFormat(FMT_STRING,  "imei"));
            add(new LogFormat(FMT_STRING,  "android_id"));

            add(new LogFormat(FMT_STRING,  "bluetooth_mac"));
            add(new LogFormat(FMT_STRING,  "wifi_mac"));

            add(new LogFormat(FMT_INT,     "display_width"));
            add(new LogFormat(FMT_INT,     "display_height"));
            add(new LogFormat(FMT_INT,     "screen_rotation"));
            add(new LogFormat(FMT_INT,     "screen_luminance"));
            add(new LogFormat(FMT_INT,     "screen_dpi"));
            add(new LogFormat(FMT_FLOAT,    "screen_density"));

            add(new LogFormat(FMT_LONG,    "total_memory"));
            add(new LogFormat(FMT_LONG,    "free_memory"));
            add(new LogFormat(FMT_LONG,    "inner_total_storage_size"));
            add(new LogFormat(FMT_LONG,    "inner_free_storage_size"));
            add(new LogFormat(FMT_BOOL,    "outer_storage_enable"));
            add(new LogFormat(FMT_LONG,    "outer_total_storage_size"));
            add(new LogFormat(FMT_LONG,    "outer_free_storage_size"));

            add(new LogFormat(FMT_INT,     "app_sig_num"));
            add(new LogFormat(FMT_STRING,  "build_cpu_abi"));
            add(new LogFormat(FMT_STRING,  "build_serial"));
            add(new LogFormat(FMT_LONG,    "build_build_time"));
            add(new LogFormat(FMT_STRING,  "build_radio_version"));
            add(new LogFormat(FMT_STRING,  "base_band_version"));
            add(new LogFormat(FMT_STRING,  "kernel_version"));

            add(new LogFormat(FMT_LONG,    "app_installed_time"));
            add(new LogFormat(FMT_LONG,    "userdata_created_time"));

            add(new LogFormat(FMT_STRING,  "user_id_name"));
            add(new LogFormat(FMT_BOOL,    "user_id_state"));
            add(new LogFormat(FMT_LONG,    "user_id_date"));



            add(new LogFormat(FMT_STRING,  "event_id"));

            //加速器
            add(new LogFormat(FMT_INT,     "acceleration_type"));
            add(new LogFormat(FMT_INT,     "acceleration_change_count"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_delta_x"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_delta_y"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_delta_z"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_x"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_y"));
            add(new LogFormat(FMT_FLOAT,   "acceleration_z"));

            //重力
            add(new LogFormat(FMT_INT,     "gravity_change_count"));
            add(new LogFormat(FMT_FLOAT,   "gravity_delta_x"));
            add(new LogFormat(FMT_FLOAT,   "gravity_delta_y"));
            add(new LogFormat(FMT_FLOAT,   "gravity_delta_z"));
            add(new LogFormat(FMT_FLOAT,   "gravity_x"));
            add(new LogFormat(FMT_FLOAT,   "gravity_y"));
            add(new LogFormat(FMT_FLOAT,   "gravity_z"));

            //陀螺仪
            add(new LogFormat(FMT_INT,     "gyroscope_change_count"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_delta_x"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_delta_y"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_delta_z"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_x"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_y"));
            add(new LogFormat(FMT_FLOAT,   "gyroscope_z"));

            //磁场
            add(new LogFormat(FMT_INT,     "magnetic_change_count"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_delta_x"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_delta_y"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_delta_z"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_x"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_y"));
            add(new LogFormat(FMT_FLOAT,   "magnetic_z"));

            //光线
            add(new LogFormat(FMT_FLOAT,   "light_sensor"));

            //距离
            add(new LogFormat(FMT_FLOAT,   "proximity_sensor"));

            //压力
            add(new LogFormat(FMT_FLOAT,   "pressure"));

            //环境温度
            add(new LogFormat(FMT_FLOAT,   "ambient_temperature"));

            //湿度
            add(new LogFormat(FMT_FLOAT,   "relative_humidity"));

            //运动
            add(new LogFormat(FMT_INT,     "step_count"));


            //GPS
            add(new LogFormat(FMT_BOOL,    "gps_enable"));
            add(new LogFormat(FMT_FLOAT,   "gps_longitude"));
            add(new LogFormat(FMT_FLOAT,   "gps_latitude"));
            add(new LogFormat(FMT_FLOAT,   "gps_altitude"));

            //WIFI
            add(new LogFormat(FMT_BOOL,   "wifi_status"));
            add(new LogFormat(FMT_STRING,  "wifi_dns"));
            add(new LogFormat(FMT_STRING,  "wifi_gateway"));
            add(new LogFormat(FMT_STRING,  "wifi_mask"));
            add(new LogFormat(FMT_STRING,  "wifi_ip"));
            add(new LogFormat(FMT_STRING,  "wifi_ssid"));
            add(new LogFormat(FMT_STRING,  "wifi_bssid"));
            add(new LogFormat(FMT_FLOAT,   "wifi_rssi"));
            add(new LogFormat(FMT_STRING,  "wifi_frequency"));
            add(new LogFormat(FMT_INT,     "wifi_channel"));
            // FMT_STR_LIST is rendered as a single quoted, decoded string, not as a JSON array.
            add(new LogFormat(FMT_STR_LIST,"wifi_list"));

            //基本信息
            add(new LogFormat(FMT_BOOL,    "telephony_sim_enable"));
            add(new LogFormat(FMT_BOOL,    "telephony_has_icc"));
            add(new LogFormat(FMT_BOOL,    "telephony_calling"));
            add(new LogFormat(FMT_STRING,  "telephony_sim_serial"));
            add(new LogFormat(FMT_STRING,  "telephony_operator"));
            add(new LogFormat(FMT_STRING,  "telephony_mcc"));
            add(new LogFormat(FMT_STRING,  "telephony_mnc"));

            add(new LogFormat(FMT_STRING,  "telephony_network_type"));
            add(new LogFormat(FMT_BOOL,    "telephony_is_roaming"));
            add(new LogFormat(FMT_INT,     "telephony_lac"));
            add(new LogFormat(FMT_INT,     "telephony_cell_id"));
            add(new LogFormat(FMT_INT,     "telephony_base_station_id"));
            add(new LogFormat(FMT_INT,     "telephony_system_id"));
            add(new LogFormat(FMT_INT,     "telephony_network_id"));
            add(new LogFormat(FMT_BOOL,    "telephony_is_dul_sim"));

            //传感器
            add(new LogFormat(FMT_INT,     "today_step_count"));
            add(new LogFormat(FMT_INT,     "today_distance"));
            add(new LogFormat(FMT_INT,     "today_heartbeat_count"));

            // FMT_BOOL_MAP is also emitted as one quoted, decoded string rather than as a nested
            // JSON object.
            add(new LogFormat(FMT_BOOL_MAP,"permission_list"));

            //电池
            add(new LogFormat(FMT_INT,     "battery_status"));
            add(new LogFormat(FMT_INT,     "battery_plugged"));
            add(new LogFormat(FMT_INT,     "battery_capacity"));


            //进程
            add(new LogFormat(FMT_INT,     "process_id"));
            add(new LogFormat(FMT_STRING,  "process_name"));

            add(new LogFormat(FMT_LONG,    "lapsed_real_time"));
            add(new LogFormat(FMT_LONG,    "uptime_millis"));

            //国际化信息
            add(new LogFormat(FMT_STRING,  "time_zone"));


            add(new LogFormat(FMT_LONG,    "collection_time"));

            add(new LogFormat(FMT_BOOL,    "microphone_enable"));

            //input_method
            add(new LogFormat(FMT_STRING,  "current_inputmethod"));
            add(new LogFormat(FMT_STRING,  "enable_inputmethod"));

            add(new LogFormat(FMT_BOOL,    "notification_enable"));

            add(new LogFormat(FMT_STRING,  "current_language"));
            add(new LogFormat(FMT_STRING,  "localize_model"));

            add(new LogFormat(FMT_STRING,  "identifier_id"));
            add(new LogFormat(FMT_STRING,  "IDFV"));

        }
    };

    /**
     * Reverses a marker-based encoding byte by byte: a byte from 35 to 38 is a marker that is not
     * copied, and it shifts the single byte after it. Every other byte is copied as is. The output
     * is never longer than the input.
     */
    public static String decode(String encode) {
        if (encode == null || encode == "")
            return "";

        // getBytes uses the platform default charset. Bytes of non-ASCII characters are negative
        // as Java bytes, fall outside every range tested below, and are copied unchanged.
        byte[] encodeBt = encode.getBytes();
        byte[] decodeBt = new byte[encodeBt.length];

        // check marks that the previous byte was a marker, sub holds that marker's offset, and
        // decodeIdx counts the bytes written so far.
        int check = 0, sub = 0, decodeIdx = 0;
        for (int i = 0; i < encodeBt.length; i++) {
            // java byte is signed
            int b = encodeBt[i];

            // A marker as the last byte is dropped, because the loop ends before any byte consumes
            // it. A marker right after another marker is copied literally, since 35..38 lies in
            // none of the ranges.
            if (check != 0) {
                // the character after a marker ('#'..'&') is shifted by the marker's offset
                if (46 <= b && b <= 57) {
                    // The range 46..57 maps to 0..11 plus the marker offset. Example: marker 36
                    // gives sub = 1 << 6 = 64, and a following byte 48 becomes 48 + 64 - 46 = 66.
                    decodeBt[decodeIdx++] = (byte) (b + sub - (46 - 0));
                } else if (65 <= b && b <= 90) {
                    // Uppercase ASCII 65..90 maps to 12..37 plus sub, so the three ranges together
                    // cover a 64-value band chosen by the marker (offsets 0, 64, 128 and 192).
                    decodeBt[decodeIdx++] = (byte) (b + sub - (65 - 12));
                } else if (97 <= b && b <= 122) {
                    // Lowercase ASCII 97..122 maps to 38..63 plus sub. For the two upper bands the
                    // sum passes 127, and the byte cast wraps it to a negative value.
                    decodeBt[decodeIdx++] = (byte) (b + sub - (97 - 38));
                } else {
                    // Any other byte after a marker is copied unchanged, and the marker is still
                    // consumed.
                    decodeBt[decodeIdx++] = encodeBt[i];
                }
                check = 0;
                continue;
            }

            if (35 <= b && b <= 38) {
                check = 1;
                sub = b - 35;
                sub <<= 6;
            } else {
                decodeBt[decodeIdx++] = encodeBt[i];
            }
        }

        // Only the first decodeIdx bytes are filled, so the tail of the oversized buffer is not
        // turned into characters. new String uses the default charset.
        return new String(decodeBt, 0, decodeIdx);
    }

    /**
     * Any code outside 0..4, including negatives, yields "Unknown". Only FMT_BATTERY entries reach
     * this method from formatData.
     */
    public static String get_battery_status(int plugged) {
//0  未充电
//1  交流电
//2  USB电
//3  已充满
//4  无线充电
        if (plugged < 0 || plugged >= BatteryValue.length)
            return "Unknown";
        else
            return BatteryValue[plugged];
    }
    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text. The exception leaves
     * formatData and is caught in parser_mobile_log, which then returns "". Examples: "23" yields
     * "Android6.0" with no space, while "0" and "27" both yield "UnKnow".
     */
    public static String api_level_2_version(String api_level) {
        int apiValue = Integer.parseInt(api_level);
        if (apiValue <= 0 || apiValue >= versionNames.length) {
            return "UnKnow";
        } else {
            return "Android" + versionNames[apiValue];
        }
    }
    /**
     * Only called when os_name is "iOS"; an unmapped identifier is passed through unchanged.
     */
    private String platform_2_model(String platform) {
        String model = iosMap.get(platform);
        if (model!=null)
            return model;
        return platform;
    }

    public String parser_mobile_log(String string) {
        // String.split treats ":" as a regex and drops trailing empty strings, so a line ending in
        // empty fields leaves those later entries untouched. A value cannot contain a raw colon
        // without shifting every later field.
        String[] keyValues = string.split(":");

        // The loop stops at the shorter of the two lengths: input fields beyond the list are
        // ignored, and entries beyond the input keep their previous value, or null on first use.
        for (int keyIdx = 0; keyIdx < keyValues.length && keyIdx < formatList.size(); ++keyIdx) {
            LogFormat logFormat = formatList.get(keyIdx);
            logFormat.formatValue = keyValues[keyIdx];
        }

        // A parse error in any single field discards the whole object. The exception is logged and
        // an empty string is returned instead of partial JSON.
        try {
            return formatData();
        } catch (Exception e) {
            Log.i("BestPay","exception",e);
            return "";
        }
    }

    private String formatData() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");

        // osName is reset on each call and filled only once the os_name entry is passed, so the
        // rewrites below depend on list order.
        String osName = "";

        for (LogFormat logFormat : formatList) {
            int formatType = logFormat.formatType;
            String formatKey = logFormat.formatKey;
            String formatValue = logFormat.formatValue;

            if (logFormat.formatType == FMT_HIDE)
                continue;

            // Null or empty values leave the key out of the JSON entirely instead of emitting a
            // null.
            if (formatValue == null || formatValue.equals(""))
                continue;

            // os_name itself is still emitted below as a normal string field.
            if (formatKey.equals("os_name")) {
                osName = formatValue;
            } else if (formatKey.equals("os_version")) {
                // The match is exact and case-sensitive; any other OS name leaves os_version as it
                // is.
                if (osName.equals("Android")) {
                    formatValue = api_level_2_version(formatValue);
                    // Writing the converted text back means the entry holds the rendered form, for
                    // example "Android6.0", until a later parse overwrites that position.
                    logFormat.formatValue = formatValue;
                } else if (osName.equals("iOS")) {
                    formatValue = "iOS " + formatValue;
                    logFormat.formatValue = formatValue;
                }
            }else if (formatKey.equals("device_name")) {
                // device_name is mapped only for iOS; for other systems the raw value is emitted.
                if (osName.equals("iOS")) {
                    formatValue = platform_2_model(formatValue);
                    logFormat.formatValue = formatValue;
                }
            }

            // The key is written without escaping; all keys come from the fixed formatList.
            buffer.append("\"" + formatKey + "\": ");
            // make result
            if (formatType == FMT_BOOL) {
                // Only the exact text "1" becomes true; "0", "true" or any other non-empty text
                // becomes false.
                buffer.append(formatValue.equals("1") ? "true" : "false");
            } else if (formatType == FMT_INT) {
                // A non-integer value such as "3.5" or one above the int range throws here, and
                // the whole result becomes "".
                buffer.append(Integer.parseInt(formatValue));
            } else if(formatType == FMT_LONG){
                buffer.append(Long.parseLong(formatValue));
            } else if (formatType == FMT_FLOAT) {
                // The value is re-printed from the parsed float, so "1.50" comes out as 1.5.
                buffer.append(Float.parseFloat(formatValue));
            } else if (formatType == FMT_STRING) {
                // Values are decoded first, then JSONObject.quote adds the surrounding quotes and
                // escapes quotes and control characters.
                buffer.append(JSONObject.quote(decode(formatValue)));
            } else if (formatType == FMT_STR_LIST) {
                buffer.append(JSONObject.quote(decode(formatValue)));
            } else if (formatType == FMT_BOOL_MAP) {
                buffer.append(JSONObject.quote(decode(formatValue)));
            } else if (formatType == FMT_BATTERY) {
                // The battery name is wrapped in quotes directly; it is always one of the fixed
                // BatteryValue names or "Unknown".
                buffer.append("\"" + get_battery_status(Integer.parseInt(formatValue)) + "\"");
            } else {
                // default
                buffer.append("\"\"");
            }
            // Each field is followed by a comma, and the last one is removed after the loop.
            buffer.append(",");
        }

        // A length of 1 means only "{" was written, so no comma needs removing and the result is
        // "{}".
        if (buffer.length() > 1)
            buffer.deleteCharAt(buffer.length() - 1);
        buffer.append("}");

        return buffer.toString();
    }

    /**
     * An inner (non-static) class, so each entry is tied to its LogParser. formatValue starts as
     * null, which formatData treats as absent until a parse reaches that position.
     */
    class LogFormat {
        LogFormat(int formatType, String formatKey) {
            this.formatType = formatType;
            this.formatKey = formatKey;
            this.formatValue = null;
        }
        int formatType;
        String formatKey;
        /**
         * Set by parser_mobile_log and, for os_version and device_name, overwritten by formatData
         * with the converted text.
         */
        String formatValue;
    }
}

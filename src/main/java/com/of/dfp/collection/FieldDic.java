/*
 * Holds one static string per device attribute, filled by callers through the put_ setters, and
 * joins them into a colon-separated fingerprint of 147 fields. A 68-slot switch list decides which
 * attributes are emitted. The list is built from a comma-separated string of 1-based switch
 * numbers, or set all on by "ALL". Most getters look up their switch through checked and yield ""
 * when it is off, so a switched-off field still keeps its place between separators.
 * getDeviceFingerprint stores a new msgid, applies the switch list, reads every getter into a
 * fixed array, optionally reorders it with an index array from CommonUtil, then joins it. All
 * state is static and shared by every caller, and only getDeviceFingerprint is synchronized.
 */
package com.of.dfp.collection;

import android.content.Context;
import android.text.TextUtils;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.uuid2.path.Path;

/**
 * @Title: FieldDic.java
 * @Description: 设备指纹字段字典
 */
public class FieldDic {
    /* 版本控制，以供外部使用 */
    private static final String protocol_version = "E";

    /* 字段个数，用来分隔一个设备指纹串 */
    private static final int fieldNum = 147;

    /* 分隔符 */
    private static final String separator = ":";

    private final String TAG = "FieldDic";

    /**
     * 字段采集开关个数
     */
    private static int confCount = 68;

    /**
     * Index i holds switch number i+1. A 1 means the fields tied to that switch are emitted, and a
     * 0 means checked blanks them. The static block below turns every switch on, so until a config
     * string arrives every field is collected. setConfig replaces this array rather than editing
     * it in place.
     */
    private static int[] configList = new int[confCount];

    // 默认所有开关都打开
    static {
        // Runs once at class load, before any getter can call checkConfig, so a fingerprint built
        // with a null config string and no earlier config gets every field.
        for (int i = 0; i < configList.length; i++) {
            configList[i] = 1;
        }
    }

    /**
     * 根据config字符串生成配置列表，只打开其中列出的开关
     * 字典格式：ALL或1,3,4,5   为null时保持原配置
     *@param dic
     */
    private static void setConfig( String dic) {
        // A null config leaves the previous array in place, so whatever the last call set carries
        // over to this build, or the all-on default if nothing was set.
        if (dic == null) {
            return;
        }

        // Tokens are used exactly as split, with no trimming. For "1, 3" the second token is " 3",
        // which Integer.parseInt rejects with NumberFormatException. An empty string splits into
        // one empty token and fails the same way.
        String[] dicAry = dic.split(",");

        //初始化配置列表
        configList = new int[confCount];
        // The fresh array starts all zeros, so only the listed switches end up on. Example: "1,7"
        // sets configList[0] and configList[6]. Then app_sig, app_pkg_name, app_sig_num,
        // manufacturer, device_name and model are emitted, and every other switched field becomes
        // "". Duplicates just set the same slot twice.
        for (int i = 0; i < dicAry.length; i++) {
            int dicNum = Integer.parseInt(dicAry[i]);
            // Switch numbers are 1-based, and a value outside 1 to 68 throws
            // ArrayIndexOutOfBoundsException. The array was already replaced before the loop, so a
            // throw part-way leaves on only the switches read before it.
            configList[dicNum-1] = 1;
        }
    }

    //所有开关都打开
    private static void setAllConfig() {

        if (configList == null) {
            configList = new int[confCount];
        }
        // Turns on every slot of the current array, which matches the class-load default. Unlike
        // setConfig, it reuses the existing array instead of allocating a new one.
        for (int i = 0; i < configList.length; i++) {
            configList[i] = 1;
        }
    }

    //判断方法
    private static boolean checkConfig(int dicNum) {
        // dicNum is 1-based, matching the numbers in the config string, so checkConfig(1) reads
        // configList[0]. A value of 0 or above 68 throws ArrayIndexOutOfBoundsException, so every
        // switch number a getter passes must stay in 1..68.
        return configList[dicNum-1] == 1;
    }


    /**
     * 格式化并做JSON友好型转换
     * @param value
     * @return
     */
    private static String toJsonFriendly(String value) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so an unset or
        // null field comes out as "" without reaching CommonUtil. Only non-empty values are
        // converted.
        return TextUtils.isEmpty(value) ? "" : CommonUtil
                .toJsonFriendlyValue(value);
    }

    /**
     *@描述： 先判断是否采集该字段，然后做JSON友好型转换
     *@param index 字段位置序号
     *@param field 字段值
     *@return
     */
    private static String checked(int index, String field){
        // The switch check comes first, so a switched-off field is never handed to toJsonFriendly
        // and yields "". That empty string still fills the field's slot in the joined fingerprint:
        // with two neighbouring fields off, the output holds three adjacent colons there.
        return checkConfig(index) ? toJsonFriendly(field) : "";
    }


    /**
     * Kept apart from the collection_time string field, so setting one does not change the other.
     * getDeviceFingerprint reads only the string field, through collection_time().
     */
    private static long collectionTime = 0;

    public static void setCollectionTime(long time) {
        // The value is stored as given, with no check on its sign or size.
        FieldDic.collectionTime = time;
    }

    public static long getCollectionTime() {
        return FieldDic.collectionTime;
    }

    /**
     * 校验DFP
     *
     * @param dfpStr
     * @return
     * @deprecated
     */
    @Deprecated
    public static boolean verifyDFPFormat(String dfpStr) {
        // Null and empty both count as empty here, so neither reaches CommonUtil.countInnerStr.
        if (TextUtils.isEmpty(dfpStr)) {
            return false;
        }

        // Passes only when the string holds exactly 146 separators, that is 147 fields.
        return CommonUtil.countInnerStr(dfpStr, separator) == fieldNum - 1;
    }

    /**
     * Reset fields
     *
     * @deprecated
     */
    @Deprecated
    public static void reset() {
        // Only the fields assigned below are cleared. sdk_version, the three battery fields,
        // unlock_screen_time, sec_uuid, sec_id_has_changed, event_id, bp_account, operator_id,
        // set_id_time, set_id_status, isHBeat and vaid keep their values. So do the switch list
        // and collectionTime, so a fingerprint built right after reset can still carry them.
        app_sig = "";
        app_pkg_name = "";
        app_real_name = "";
        app_icon_hash = "";
        app_version_code = "";
        app_version_name = "";
        is_rooted = "";
        is_emulator = "";
        os_name = "";
        os_version = "";
        manufacturer = "";
        device_name = "";
        model = "";
        has_xposed = "";
        imei = "";
        android_id = "";
        bluetooth_mac = "";
        wifi_mac = "";
        display_width = "";
        display_height = "";
        screen_rotation = "";
        screen_luminance = "";
        screen_dpi = "";
        screen_density = "";
        total_memory = "";
        free_memory = "";
        inner_total_storage_size = "";
        inner_free_storage_size = "";
        outer_storage_enable = "";
        outer_total_storage_size = "";
        outer_free_storage_size = "";
        app_sig_num = "";
        build_cpu_abi = "";
        build_serial = "";
        build_build_time = "";
        build_radio_version = "";
        kernel_version = "";
        app_installed_time = "";
        userdata_created_time = "";
        acceleration_type = "";
        acceleration_change_count = "";
        acceleration_delta_x = "";
        acceleration_delta_y = "";
        acceleration_delta_z = "";
        acceleration_x = "";
        acceleration_y = "";
        acceleration_z = "";
        gravity_change_count = "";
        gravity_delta_x = "";
        gravity_delta_y = "";
        gravity_delta_z = "";
        gravity_x = "";
        gravity_y = "";
        gravity_z = "";
        gyroscope_change_count = "";
        gyroscope_delta_x = "";
        gyroscope_delta_y = "";
        gyroscope_delta_z = "";
        gyroscope_x = "";
        gyroscope_y = "";
        gyroscope_z = "";
        magnetic_change_count = "";
        magnetic_delta_x = "";
        magnetic_delta_y = "";
        magnetic_delta_z = "";
        magnetic_x = "";
        magnetic_y = "";
        magnetic_z = "";
        light_sensor = "";
        proximity_sensor = "";
        pressure = "";
        ambient_temperature = "";
        relative_humidity = "";
        step_count = "";
        gps_enable = "";
        gps_longitude = "";
        gps_latitude = "";
        gps_altitude = "";
        wifi_status = "";
        wifi_dns = "";
        wifi_gateway = "";
        wifi_mask = "";
        wifi_ip = "";
        wifi_ssid = "";
        wifi_bssid = "";
        wifi_rssi = "";
        wifi_frequency = "";
        wifi_channel = "";
        wifi_list = "";
        telephony_sim_enable = "";
        telephony_has_icc = "";
        telephony_calling = "";
        telephony_sim_serial = "";
        telephony_operator = "";
        telephony_mcc = "";
        telephony_mnc = "";
        telephony_network_type = "";
        telephony_is_roaming = "";
        telephony_lac = "";
        telephony_cell_id = "";
        telephony_base_station_id = "";
        telephony_system_id = "";
        telephony_network_id = "";
        telephony_is_dul_sim = "";
        permission_list = "";
        process_id = "";
        process_name = "";
        lapsed_real_time = "";
        uptime_millis = "";
        time_zone = "";
        collection_time = "";
        microphone_enable = "";
        current_inputmethod = "";
        enable_inputmethod = "";
        notification_enable = "";
        current_language = "";
        localize_model = "";
        identifier_id = "";
        idfv = "";
        imsi = "";
        build_board = "";
        mobile_phone_number = "";
        contacts_count = "";
        music_count = "";
        photos_count = "";
        cpu_cores = "";
        cpu_id = "";
        cpu_clock = "";
        cpu_name = "";
        cpu_model = "";
        custom_device_name = "";
        // msgid is cleared here as well, but getDeviceFingerprint stores a newly generated one on
        // entry, so the cleared value is never what reaches the output.
        msgid = "";
    }

    /**
     * Get device fingerprint
     *
     * @param context
     * @return
     */
    public synchronized static String getDeviceFingerprint(Context context, String dic, boolean shuffle) {


        //msgid 标志新设备指纹生成，一旦生成需要立即写入
        put_msgid(CommonUtil.gen_msgid(imei));

        //1.初始化字段列表
        if("ALL".equals(dic)){
            // Only the exact, case-sensitive string "ALL" takes this branch, turning on all 68
            // switches. Before this point msgid has already been overwritten with
            // CommonUtil.gen_msgid's result for the raw imei field, read before and regardless of
            // any switch.
            setAllConfig();
        }else{
            // Anything else goes to setConfig, null included. "ALL".equals(null) is false, so a
            // null dic keeps the previous switch list rather than resetting it. A lowercase "all"
            // reaches Integer.parseInt and throws NumberFormatException.
            setConfig(dic);
        }

        //2.设置新的字段
        String[] idFields = new String[fieldNum];
        // Slot order here fixes each field's position in the unshuffled output, and
        // verifyDFPFormat only counts separators. Inserting or removing a line therefore shifts
        // every later field without failing that check. fieldNum must change with it, or the array
        // overflows or keeps null slots that StringBuilder prints as "null".
        idFields[0] = protocol_version();
        idFields[1] = app_sig();
        idFields[2] = app_pkg_name();
        idFields[3] = app_real_name();
        idFields[4] = app_icon_hash();
        idFields[5] = app_version_code();
        idFields[6] = app_version_name();
        idFields[7] = is_rooted();
        idFields[8] = is_emulator();
        // os_name and os_version bypass the switch list, because their getters call toJsonFriendly
        // directly. They are filled whenever a value was put, whatever dic says.
        idFields[9] = os_name();
        idFields[10] = os_version();
        idFields[11] = sdk_version();
        idFields[12] = manufacturer();
        idFields[13] = device_name();
        idFields[14] = model();
        idFields[15] = has_xposed();
        // Holds the switched imei value, while msgid was derived from the unswitched field, so
        // turning switch 9 off blanks this slot but not the msgid input.
        idFields[16] = imei();
        idFields[17] = android_id();
        idFields[18] = bluetooth_mac();
        idFields[19] = wifi_mac();
        idFields[20] = display_width();
        idFields[21] = display_height();
        idFields[22] = screen_rotation();
        idFields[23] = screen_luminance();
        idFields[24] = screen_dpi();
        idFields[25] = screen_density();
        idFields[26] = total_memory();
        idFields[27] = free_memory();
        idFields[28] = inner_total_storage_size();
        idFields[29] = inner_free_storage_size();
        idFields[30] = outer_storage_enable();
        idFields[31] = outer_total_storage_size();
        idFields[32] = outer_free_storage_size();
        idFields[33] = app_sig_num();
        idFields[34] = build_cpu_abi();
        idFields[35] = build_serial();
        idFields[36] = build_build_time();
        idFields[37] = build_radio_version();
        idFields[38] = kernel_version();
        idFields[39] = app_installed_time();
        idFields[40] = userdata_created_time();
        idFields[41] = acceleration_type();
        idFields[42] = acceleration_change_count();
        idFields[43] = acceleration_delta_x();
        idFields[44] = acceleration_delta_y();
        idFields[45] = acceleration_delta_z();
        idFields[46] = acceleration_x();
        idFields[47] = acceleration_y();
        idFields[48] = acceleration_z();
        idFields[49] = gravity_change_count();
        idFields[50] = gravity_delta_x();
        idFields[51] = gravity_delta_y();
        idFields[52] = gravity_delta_z();
        idFields[53] = gravity_x();
        idFields[54] = gravity_y();
        idFields[55] = gravity_z();
        idFields[56] = gyroscope_change_count();
        idFields[57] = gyroscope_delta_x();
        idFields[58] = gyroscope_delta_y();
        idFields[59] = gyroscope_delta_z();
        idFields[60] = gyroscope_x();
        idFields[61] = gyroscope_y();
        idFields[62] = gyroscope_z();
        idFields[63] = magnetic_change_count();
        idFields[64] = magnetic_delta_x();
        idFields[65] = magnetic_delta_y();
        idFields[66] = magnetic_delta_z();
        idFields[67] = magnetic_x();
        idFields[68] = magnetic_y();
        idFields[69] = magnetic_z();
        idFields[70] = light_sensor();
        idFields[71] = proximity_sensor();
        idFields[72] = pressure();
        idFields[73] = ambient_temperature();
        idFields[74] = relative_humidity();
        idFields[75] = step_count();
        idFields[76] = gps_enable();
        idFields[77] = gps_longitude();
        idFields[78] = gps_latitude();
        idFields[79] = gps_altitude();
        idFields[80] = wifi_status();
        idFields[81] = wifi_dns();
        idFields[82] = wifi_gateway();
        idFields[83] = wifi_mask();
        idFields[84] = wifi_ip();
        idFields[85] = wifi_ssid();
        idFields[86] = wifi_bssid();
        idFields[87] = wifi_rssi();
        idFields[88] = wifi_frequency();
        idFields[89] = wifi_channel();
        idFields[90] = wifi_list();
        idFields[91] = telephony_sim_enable();
        idFields[92] = telephony_has_icc();
        idFields[93] = telephony_calling();
        idFields[94] = telephony_sim_serial();
        idFields[95] = telephony_operator();
        idFields[96] = telephony_mcc();
        idFields[97] = telephony_mnc();
        idFields[98] = telephony_network_type();
        idFields[99] = telephony_is_roaming();
        idFields[100] = telephony_lac();
        idFields[101] = telephony_cell_id();
        // Slots 91 to 105 all depend on switch 39, so one config number decides fifteen
        // consecutive slots.
        idFields[102] = telephony_base_station_id();
        idFields[103] = telephony_system_id();
        idFields[104] = telephony_network_id();
        idFields[105] = telephony_is_dul_sim();
        idFields[106] = permission_list();
        idFields[107] = battery_status();
        idFields[108] = battery_plugged();
        idFields[109] = battery_capacity();
        idFields[110] = process_id();
        idFields[111] = process_name();
        idFields[112] = lapsed_real_time();
        idFields[113] = uptime_millis();
        idFields[114] = time_zone();
        idFields[115] = collection_time();
        idFields[116] = microphone_enable();
        idFields[117] = current_inputmethod();
        idFields[118] = enable_inputmethod();
        idFields[119] = notification_enable();
        idFields[120] = current_language();
        idFields[121] = localize_model();
        idFields[122] = identifier_id();
        idFields[123] = idfv();
        idFields[124] = imsi();
        idFields[125] = build_board();
        idFields[126] = mobile_phone_number();
        idFields[127] = contacts_count();
        idFields[128] = music_count();
        idFields[129] = photos_count();
        // unlock_screen_time sits between the media counts and the CPU block, under its own switch
        // 58, and is one of the fields reset leaves alone.
        idFields[130] = unlock_screen_time();
        idFields[131] = cpu_cores();
        idFields[132] = cpu_id();
        idFields[133] = cpu_clock();
        idFields[134] = cpu_name();
        idFields[135] = cpu_model();
        idFields[136] = custom_device_name();
        // sec_uuid() returns the cached string untouched, without checked or toJsonFriendly. This
        // slot is filled whenever the cache holds a value, and no switch can blank it.
        idFields[137] = sec_uuid();
        idFields[138] = sec_id_has_changed();
        idFields[139] = event_id();
        idFields[140] = bp_account();
        idFields[141] = operator_id();
        idFields[142] = set_id_time();
        idFields[143] = set_id_status();
        idFields[144] = isHBeat();
        // Reads the msgid stored at method entry, but through switch 68. A config string without
        // 68 blanks this slot even though a new msgid was just stored.
        idFields[145] = msgid();
        // The last slot comes from Path.checkAndGetSecVaid, given the context and the raw vaid
        // cache. No switch of this class applies to it.
        idFields[146] = Path.checkAndGetSecVaid(context, vaid());


        //3.生成字段结构
        StringBuilder builder = new StringBuilder();
        //3.1  打乱字段结构
        if(shuffle)
        {
            // A separate array is filled so that idFields stays in source order for the debug log
            // below.
            String[] arrTemp = new String[fieldNum];
            int[]  arr = CommonUtil.getRandomIndex(fieldNum);
            for (int i =0; i<= (fieldNum-1); i++)
            {

                // Output position i takes idFields[arr[i]], so arr maps output positions to source
                // slots. Example: if arr begins 5, 0, 146, the output starts with
                // app_version_name, protocol_version and the vaid slot. Every entry of arr must
                // lie in 0..146 and arr must hold at least 147 entries, or this loop throws.
                arrTemp[i] = idFields[arr[i]];
            }
            //3.2 按结构拼串
            for (int i =0; i<= (fieldNum-1); i++)
            {
                // A separator follows every element but the last, giving 147 fields joined by 146
                // colons, the count verifyDFPFormat checks. Empty fields still get their
                // separator.
                if(i == (fieldNum-1)) {
                    builder.append(arrTemp[i]);
                }else {
                    builder.append(arrTemp[i]);
                    builder.append(separator);
                }
            }
        }else {
            // The unshuffled path joins slots in source order, so position 16 is imei, 145 is
            // msgid and so on, exactly as assigned above.
            for (int i = 0; i <= (fieldNum - 1); i++) {
                if(i == (fieldNum-1)) {
                    builder.append(idFields[i]);
                }else {
                    builder.append(idFields[i]);
                    builder.append(separator);
                }

            }
        }

         /*测试输出DFP字段结构*/
        if (CommonUtil.debug()) {
            // Built from idFields, not arrTemp, so the log shows source order even when the
            // returned string is shuffled, and values can be matched to slot numbers. It is built
            // only when CommonUtil.debug() is true and does not change the return value.
            StringBuilder builder1 = new StringBuilder();
            for(int i = 0; i <= (fieldNum - 1); i++){
                if(i == (fieldNum-1)) {
                    builder1.append(idFields[i]);
                }else {
                    builder1.append(idFields[i]);
                    builder1.append(separator);
                }
            }
            CommonUtil.i("【测试】base字段顺序结构", builder1.toString());
        }
        //3.3 新DFP
        return builder.toString();
    }

    /**
     * 协议版本
     *
     * @return
     */
    public static String protocol_version() {
        // Slot 0 of the fingerprint. It reads the "E" constant and skips the switch list, so it is
        // present in every build.
        return toJsonFriendly(protocol_version);
    }

    /**
     * app_sig
     */
    private static String app_sig = "";

    /**
     * 安装包签名 非空
     *
     * @param app_sig
     */
    public static void put_app_sig(String app_sig) {
        // Stores the value as given, null included. Of the setters, only put_sec_uuid and put_vaid
        // filter their input; for the rest, the getters turn null or empty into "" through
        // toJsonFriendly.
        FieldDic.app_sig = app_sig;
    }

    /**
     * 安装包签名
     *
     * @return
     */
    public static String app_sig() {
        // Slot 1 under switch 1, which also governs app_pkg_name and app_sig_num. The switched
        // value, "" when off, then goes through SmartEscape.encode.
        return SmartEscape.encode(checked(1, app_sig));
    }

    /**
     * app_pkg_name
     */
    private static String app_pkg_name = "";

    /**
     * 安装包包名 非空
     *
     * @param app_pkg_name
     */
    public static void put_app_pkg_name(String app_pkg_name) {
        FieldDic.app_pkg_name = app_pkg_name;
    }

    /**
     * 安装包包名
     *
     * @return
     */
    public static String app_pkg_name() {
        // Slot 2, switch 1. Turning switch 1 off blanks this, app_sig and app_sig_num together.
        return SmartEscape.encode(checked(1, app_pkg_name));
    }

    /**
     * app_real_name
     */
    private static String app_real_name = "";

    /**
     * APP真实名称 非空
     *
     * @param app_real_name
     */
    public static void put_app_real_name(String app_real_name) {
        FieldDic.app_real_name = app_real_name;
    }

    /**
     * APP真实名称
     *
     * @return
     */
    public static String app_real_name() {
        // Slot 3, switch 2, shared with app_icon_hash, then SmartEscape.encode.
        return SmartEscape.encode(checked(2, app_real_name));
    }

    /**
     * app_icon_hash
     */
    private static String app_icon_hash = "";

    /**
     * APP图标哈希 非空
     *
     * @param app_icon_hash
     */
    public static void put_app_icon_hash(String app_icon_hash) {
        FieldDic.app_icon_hash = app_icon_hash;
    }

    /**
     * APP图标哈希
     *
     * @return
     */
    public static String app_icon_hash() {
        // Slot 4, switch 2; one switch controls both the app name and the icon hash.
        return SmartEscape.encode(checked(2, app_icon_hash));
    }

    /**
     * app_version_code
     */
    private static String app_version_code = "";

    /**
     * APP内部版本号 非空
     *
     * @param app_version_code
     */
    public static void put_app_version_code(String app_version_code) {
        FieldDic.app_version_code = app_version_code;
    }

    /**
     * APP内部版本号
     *
     * @return
     */
    public static String app_version_code() {
        // Slot 5, switch 3, paired with app_version_name, then SmartEscape.encode.
        return SmartEscape.encode(checked(3, app_version_code));
    }

    /**
     * app_version_name
     */
    private static String app_version_name = "";

    /**
     * APP显示版本号 非空
     *
     * @param app_version_name
     */
    public static void put_app_version_name(String app_version_name) {
        FieldDic.app_version_name = app_version_name;
    }

    /**
     * APP显示版本号
     *
     * @return
     */
    public static String app_version_name() {
        // Slot 6, switch 3.
        return SmartEscape.encode(checked(3, app_version_name));
    }

    /**
     * is_rooted
     */
    private static String is_rooted = "";

    /**
     * 是否ROOT 允许为空
     *
     * @param is_rooted
     */
    public static void put_is_rooted(String is_rooted) {
        FieldDic.is_rooted = is_rooted;
    }

    /**
     * 是否ROOT
     *
     * @return
     */
    public static String is_rooted() {
        // Slot 7, switch 4. Unlike the app fields, this result skips SmartEscape.encode and is
        // only made JSON-friendly.
        return checked(4, is_rooted);
    }

    /**
     * is_emulator
     */
    private static String is_emulator = "";

    /**
     * 是否模拟器 非空
     *
     * @param is_emulator
     */
    public static void put_is_emulator(String is_emulator) {
        FieldDic.is_emulator = is_emulator;
    }

    /**
     * 是否模拟器
     *
     * @return
     */
    public static String is_emulator() {
        // Slot 8, switch 5, with no SmartEscape step.
        return checked(5, is_emulator);
    }

    /**
     * os_name
     */
    private static String os_name = "";

    /**
     * 操作系统名称 允许为空
     *
     * @param os_name
     */
    public static void put_os_name(String os_name) {
        FieldDic.os_name = os_name;
    }

    /**
     * 操作系统名称
     *
     * @return
     */
    public static String os_name() {
        // Slot 9 is outside the switch list. toJsonFriendly is called directly, so the value
        // appears whenever one was put, whatever the config string.
        return toJsonFriendly(os_name);
    }

    /**
     * os_version
     */
    private static String os_version = "";

    /**
     * 操作系统版本 允许为空
     *
     * @param os_version
     */
    public static void put_os_version(String os_version) {
        FieldDic.os_version = os_version;
    }

    /**
     * 操作系统版本
     *
     * @return
     */
    public static String os_version() {
        // Slot 10; like os_name, it is never blanked by a switch.
        return toJsonFriendly(os_version);
    }

    /**
     * 操作系统SDK版本
     */
    private static String sdk_version = "";

    /**
     * SDK版本 允许为空
     *
     * @param sdk_version
     */
    public static void put_sdk_version(String sdk_version) {
        FieldDic.sdk_version = sdk_version;
    }

    /**
     * SDK版本
     *
     * @return
     */
    public static String sdk_version() {
        // Slot 11, under switch 6 alone. reset does not clear sdk_version, so a value put before
        // reset still reaches the next fingerprint.
        return checked(6, sdk_version);
    }

    /**
     * manufacturer
     */
    private static String manufacturer = "";

    /**
     * 设备厂商 允许为空
     *
     * @param manufacturer
     */
    public static void put_manufacturer(String manufacturer) {
        FieldDic.manufacturer = manufacturer;
    }

    /**
     * 设备厂商
     *
     * @return
     */
    public static String manufacturer() {
        // Slot 12, switch 7, which also covers device_name and model, then SmartEscape.encode.
        return SmartEscape.encode(checked(7, manufacturer));
    }

    /**
     * device_name
     */
    private static String device_name = "";

    /**
     * 设备名称 允许为空
     *
     * @param device_name
     */
    public static void put_device_name(String device_name) {
        FieldDic.device_name = device_name;
    }

    /**
     * 设备名称
     *
     * @return
     */
    public static String device_name() {
        // Slot 13, switch 7.
        return SmartEscape.encode(checked(7, device_name));
    }

    /**
     * model
     */
    private static String model = "";

    /**
     * 设备类型 允许为空
     *
     * @param model
     */
    public static void put_model(String model) {
        FieldDic.model = model;
    }

    /**
     * 设备类型
     *
     * @return
     */
    public static String model() {
        // Slot 14, switch 7. Switching 7 off blanks manufacturer, device_name and model together.
        return SmartEscape.encode(checked(7, model));
    }

    /**
     * has_xposed
     */
    private static String has_xposed = "";

    /**
     * 是否有拦截框架 允许为空
     *
     * @param has_xposed
     */
    public static void put_has_xposed(String has_xposed) {
        FieldDic.has_xposed = has_xposed;
    }

    /**
     * 是否有拦截框架
     *
     * @return
     */
    public static String has_xposed() {
        // Slot 15, switch 8.
        return checked(8, has_xposed);
    }

    /**
     * 设备标识符
     */
    private static String imei = "";

    /**
     * 设备标识符 允许为空
     *
     * @param imei
     */
    public static void put_imei(String imei) {
        FieldDic.imei = imei;
    }

    /**
     * 设备标识符
     *
     * @return
     */
    public static String imei() {
        // Slot 16, switch 9. getDeviceFingerprint reads the raw imei field for msgid before this
        // getter runs, so switching 9 off hides imei in its own slot only.
        return checked(9, imei);
    }

    /**
     * 其他设备标识符
     */
    private static String android_id = "";

    /**
     * 其他设备标识符 允许为空
     *
     * @param android_id
     */
    public static void put_android_id(String android_id) {
        FieldDic.android_id = android_id;
    }

    /**
     * 其他设备标识符
     *
     * @return
     */
    public static String android_id() {
        // Slot 17, switch 10.
        return checked(10, android_id);
    }

    /**
     * 蓝牙macid
     */
    private static String bluetooth_mac = "";

    /**
     * 蓝牙macid 允许为空
     *
     * @param bluetooth_mac
     */
    public static void put_bluetooth_mac(String bluetooth_mac) {
        FieldDic.bluetooth_mac = bluetooth_mac;
    }

    /**
     * 蓝牙macid
     *
     * @return
     */
    public static String bluetooth_mac() {
        // Slot 18, switch 11, then SmartEscape.encode.
        return SmartEscape.encode(checked(11, bluetooth_mac));
    }

    /**
     * Wi-Fi mac id
     */
    private static String wifi_mac = "";

    /**
     * Wi-Fi mac id 允许为空
     *
     * @param wifi_mac
     */
    public static void put_wifi_mac(String wifi_mac) {
        FieldDic.wifi_mac = wifi_mac;
    }

    /**
     * Wi-Fi mac id
     *
     * @return
     */
    public static String wifi_mac() {
        // Slot 19, switch 12, then SmartEscape.encode.
        return SmartEscape.encode(checked(12, wifi_mac));
    }

    /**
     * display_width
     */
    private static String display_width = "";

    /**
     * 屏幕宽度
     *
     * @param display_width
     */
    public static void put_display_width(String display_width) {
        FieldDic.display_width = display_width;
    }

    /**
     * 屏幕宽度
     *
     * @return
     */
    public static String display_width() {
        // Slot 20, switch 13, shared with display_height.
        return checked(13, display_width);
    }

    /**
     * display_height
     */
    private static String display_height = "";

    /**
     * 屏幕高度
     *
     * @param display_height
     */
    public static void put_display_height(String display_height) {
        FieldDic.display_height = display_height;
    }

    /**
     * 屏幕高度
     *
     * @return
     */
    public static String display_height() {
        // Slot 21, switch 13.
        return checked(13, display_height);
    }

    /**
     * screen_rotation
     */
    private static String screen_rotation = "";

    /**
     * 屏幕旋转
     *
     * @param screen_rotation
     */
    public static void put_screen_rotation(String screen_rotation) {
        FieldDic.screen_rotation = screen_rotation;
    }

    /**
     * 屏幕旋转
     *
     * @return
     */
    public static String screen_rotation() {
        // Slot 22, switch 14.
        return checked(14, screen_rotation);
    }

    /**
     * screen_luminance
     */
    private static String screen_luminance = "";

    /**
     * 屏幕亮度
     *
     * @param screen_luminance
     */
    public static void put_screen_luminance(String screen_luminance) {
        FieldDic.screen_luminance = screen_luminance;
    }

    /**
     * 屏幕亮度
     *
     * @return
     */
    public static String screen_luminance() {
        // Slot 23, switch 15.
        return checked(15, screen_luminance);
    }

    /**
     * 设备像素DPI信息
     */
    private static String screen_dpi = "";

    public static void put_screen_dpi(String screen_dpi) {
        FieldDic.screen_dpi = screen_dpi;
    }

    public static String screen_dpi() {
        // Slot 24, switch 16, shared with screen_density.
        return checked(16, screen_dpi);
    }

    private static String screen_density = "";

    /**
     * 屏幕密度
     *
     * @param screen_density
     */
    public static void put_screen_density(String screen_density) {
        FieldDic.screen_density = screen_density;
    }

    /**
     * 屏幕密度
     *
     * @return
     */
    public static String screen_density() {
        // Slot 25, switch 16.
        return checked(16, screen_density);
    }

    /**
     * total_memory
     */
    private static String total_memory = "";

    /**
     * 设备总内存
     *
     * @param total_memory
     */
    public static void put_total_memory(String total_memory) {
        FieldDic.total_memory = total_memory;
    }

    /**
     * 设备总内存
     *
     * @return
     */
    public static String total_memory() {
        // Slot 26, switch 17, paired with free_memory.
        return checked(17, total_memory);
    }

    /**
     * free_memory
     */
    private static String free_memory = "";

    /**
     * 设备可用内存
     *
     * @param free_memory
     */
    public static void put_free_memory(String free_memory) {
        FieldDic.free_memory = free_memory;
    }

    /**
     * 设备可用内存
     *
     * @return
     */
    public static String free_memory() {
        // Slot 27, switch 17.
        return checked(17, free_memory);
    }

    /**
     * inner_total_storage_size
     */
    private static String inner_total_storage_size = "";

    /**
     * 内部存储总空间
     *
     * @param inner_total_storage_size
     */
    public static void put_inner_total_storage_size(
            String inner_total_storage_size) {
        FieldDic.inner_total_storage_size = inner_total_storage_size;
    }

    /**
     * 内部存储总空间
     *
     * @return
     */
    public static String inner_total_storage_size() {
        // Slot 28, switch 18, paired with inner_free_storage_size.
        return checked(18, inner_total_storage_size);
    }

    /**
     * inner_free_storage_size
     */
    private static String inner_free_storage_size = "";

    /**
     * 内部存储可用空间
     *
     * @param inner_free_storage_size
     */
    public static void put_inner_free_storage_size(
            String inner_free_storage_size) {
        FieldDic.inner_free_storage_size = inner_free_storage_size;
    }

    /**
     * 内部存储可用空间
     *
     * @return
     */
    public static String inner_free_storage_size() {
        // Slot 29, switch 18.
        return checked(18, inner_free_storage_size);
    }

    /**
     * outer_storage_enable
     */
    private static String outer_storage_enable = "";

    /**
     * 是否存在扩展存储卡
     *
     * @param outer_storage_enable
     */
    public static void put_outer_storage_enable(String outer_storage_enable) {
        FieldDic.outer_storage_enable = outer_storage_enable;
    }

    /**
     * 是否存在扩展存储卡
     *
     * @return
     */
    public static String outer_storage_enable() {
        // Slot 30, switch 19, which also governs the two outer storage sizes.
        return checked(19, outer_storage_enable);
    }

    /**
     * outer_total_storage_size
     */
    private static String outer_total_storage_size = "";

    /**
     * 扩展存储卡总空间
     *
     * @param outer_total_storage_size
     */
    public static void put_outer_total_storage_size(
            String outer_total_storage_size) {
        FieldDic.outer_total_storage_size = outer_total_storage_size;
    }

    /**
     * 扩展存储卡总空间
     *
     * @return
     */
    public static String outer_total_storage_size() {
        // Slot 31, switch 19.
        return checked(19, outer_total_storage_size);
    }

    /**
     * outer_free_storage_size
     */
    private static String outer_free_storage_size = "";

    /**
     * 扩展存储卡可用空间
     *
     * @param outer_free_storage_size
     */
    public static void put_outer_free_storage_size(
            String outer_free_storage_size) {
        FieldDic.outer_free_storage_size = outer_free_storage_size;
    }

    /**
     * 扩展存储卡可用空间
     *
     * @return
     */
    public static String outer_free_storage_size() {
        // Slot 32, switch 19.
        return checked(19, outer_free_storage_size);
    }

    /**
     * app_sig_num
     */
    private static String app_sig_num = "";

    /**
     * 安装包签名数
     *
     * @param app_sig_num
     */
    public static void put_app_sig_num(String app_sig_num) {
        FieldDic.app_sig_num = app_sig_num;
    }

    /**
     * 安装包签名数
     *
     * @return
     */
    public static String app_sig_num() {
        // Slot 33, but under switch 1 like app_sig and app_pkg_name, so it sits far from them in
        // the string yet switches with them. There is no SmartEscape step.
        return checked(1, app_sig_num);
    }

    /**
     * build_cpu_abi
     */
    private static String build_cpu_abi = "";

    /**
     * Build.CPU_ABI 非空
     *
     * @param build_cpu_abi
     */
    public static void put_build_cpu_abi(String build_cpu_abi) {
        FieldDic.build_cpu_abi = build_cpu_abi;
    }

    /**
     * Build.CPU_ABI
     *
     * @return
     */
    public static String build_cpu_abi() {
        // Slot 34, switch 20, then SmartEscape.encode.
        return SmartEscape.encode(checked(20, build_cpu_abi));
    }

    /**
     * build_serial
     */
    private static String build_serial = "";

    /**
     * Build.SERIAL 非空
     *
     * @param build_serial
     */
    public static void put_build_serial(String build_serial) {
        FieldDic.build_serial = build_serial;
    }

    /**
     * Build.SERIAL
     *
     * @return
     */
    public static String build_serial() {
        // Slot 35, switch 21, then SmartEscape.encode.
        return SmartEscape.encode(checked(21, build_serial));
    }

    /**
     * build_build_time
     */
    private static String build_build_time = "";

    /**
     * Build.TIME 非空
     *
     * @param build_build_time
     */
    public static void put_build_build_time(String build_build_time) {
        FieldDic.build_build_time = build_build_time;
    }

    /**
     * Build.TIME
     *
     * @return
     */
    public static String build_build_time() {
        // Slot 36, switch 22, then SmartEscape.encode.
        return SmartEscape.encode(checked(22, build_build_time));
    }

    /**
     * build_radio_version
     */
    private static String build_radio_version = "";

    /**
     * Build.getRadioVersion() 允许为空
     *
     * @param build_radio_version
     */
    public static void put_build_radio_version(String build_radio_version) {
        FieldDic.build_radio_version = build_radio_version;
    }

    /**
     * Build.getRadioVersion()
     *
     * @return
     */
    public static String build_radio_version() {
        // Slot 37, switch 23, then SmartEscape.encode.
        return SmartEscape.encode(checked(23, build_radio_version));
    }

    /**
     * kernel_version
     */
    private static String kernel_version = "";

    /**
     * 内核版本 非空
     *
     * @param kernel_version
     */
    public static void put_kernel_version(String kernel_version) {
        FieldDic.kernel_version = kernel_version;
    }

    /**
     * 内核版本
     *
     * @return
     */
    public static String kernel_version() {
        // Slot 38, switch 24, then SmartEscape.encode.
        return SmartEscape.encode(checked(24, kernel_version));
    }

    /**
     * app_installed_time
     */
    private static String app_installed_time = "";

    /**
     * 安装时间
     *
     * @param app_installed_time
     */
    public static void put_app_installed_time(String app_installed_time) {
        FieldDic.app_installed_time = app_installed_time;
    }

    /**
     * 安装时间
     *
     * @return
     */
    public static String app_installed_time() {
        // Slot 39, switch 25, shared with userdata_created_time.
        return checked(25, app_installed_time);
    }

    /**
     * userdata_created_time
     */
    private static String userdata_created_time = "";

    /**
     * 系统进入时间
     *
     * @param userdata_created_time
     */
    public static void put_userdata_created_time(String userdata_created_time) {
        FieldDic.userdata_created_time = userdata_created_time;
    }

    /**
     * 系统进入时间
     *
     * @return
     */
    public static String userdata_created_time() {
        // Slot 40, switch 25.
        return checked(25, userdata_created_time);
    }

    /**
     * acceleration_type
     */
    private static String acceleration_type = "";

    /**
     * 加速计类型
     *
     * @param acceleration_type
     */
    public static void put_acceleration_type(String acceleration_type) {
        FieldDic.acceleration_type = acceleration_type;
    }

    /**
     * 加速计类型
     *
     * @return
     */
    public static String acceleration_type() {
        // Slots 41 to 48 are the eight acceleration fields, all under switch 26, so they are
        // emitted or blanked as one block; this is slot 41.
        return checked(26, acceleration_type);
    }

    /**
     * acceleration_change_count
     */
    private static String acceleration_change_count = "";

    /**
     * 加速计变化次数
     *
     * @param acceleration_change_count
     */
    public static void put_acceleration_change_count(
            String acceleration_change_count) {
        FieldDic.acceleration_change_count = acceleration_change_count;
    }

    /**
     * 加速计变化次数
     *
     * @return
     */
    public static String acceleration_change_count() {
        // Slot 42, switch 26.
        return checked(26, acceleration_change_count);
    }

    /**
     * acceleration_delta_x
     */
    private static String acceleration_delta_x = "";

    /**
     * 加速计变化X轴
     *
     * @param acceleration_delta_x
     */
    public static void put_acceleration_delta_x(String acceleration_delta_x) {
        FieldDic.acceleration_delta_x = acceleration_delta_x;
    }

    /**
     * 加速计变化X轴
     *
     * @return
     */
    public static String acceleration_delta_x() {
        // Slot 43, switch 26.
        return checked(26, acceleration_delta_x);
    }

    /**
     * acceleration_delta_y
     */
    private static String acceleration_delta_y = "";

    /**
     * 加速计变化Y轴
     *
     * @param acceleration_delta_y
     */
    public static void put_acceleration_delta_y(String acceleration_delta_y) {
        FieldDic.acceleration_delta_y = acceleration_delta_y;
    }

    /**
     * 加速计变化Y轴
     *
     * @return
     */
    public static String acceleration_delta_y() {
        // Slot 44, switch 26.
        return checked(26, acceleration_delta_y);
    }

    /**
     * acceleration_delta_z
     */
    private static String acceleration_delta_z = "";

    /**
     * 加速计变化Z轴
     *
     * @param acceleration_delta_z
     */
    public static void put_acceleration_delta_z(String acceleration_delta_z) {
        FieldDic.acceleration_delta_z = acceleration_delta_z;
    }

    /**
     * 加速计变化Z轴
     *
     * @return
     */
    public static String acceleration_delta_z() {
        // Slot 45, switch 26.
        return checked(26, acceleration_delta_z);
    }

    /**
     * acceleration_x
     */
    private static String acceleration_x = "";

    /**
     * 加速计X轴
     *
     * @param acceleration_x
     */
    public static void put_acceleration_x(String acceleration_x) {
        FieldDic.acceleration_x = acceleration_x;
    }

    /**
     * 加速计X轴
     *
     * @return
     */
    public static String acceleration_x() {
        // Slot 46, switch 26.
        return checked(26, acceleration_x);
    }

    /**
     * acceleration_y
     */
    private static String acceleration_y = "";

    /**
     * 加速计Y轴
     *
     * @param acceleration_y
     */
    public static void put_acceleration_y(String acceleration_y) {
        FieldDic.acceleration_y = acceleration_y;
    }

    /**
     * 加速计Y轴
     *
     * @return
     */
    public static String acceleration_y() {
        // Slot 47, switch 26.
        return checked(26, acceleration_y);
    }

    /**
     * acceleration_z
     */
    private static String acceleration_z = "";

    /**
     * 加速计Z轴
     *
     * @param acceleration_z
     */
    public static void put_acceleration_z(String acceleration_z) {
        FieldDic.acceleration_z = acceleration_z;
    }

    /**
     * 加速计Z轴
     *
     * @return
     */
    public static String acceleration_z() {
        // Slot 48, the last of the switch 26 block.
        return checked(26, acceleration_z);
    }

    /**
     * gravity_change_count
     */
    private static String gravity_change_count = "";

    /**
     * 重力计变化次数
     *
     * @param gravity_change_count
     */
    public static void put_gravity_change_count(String gravity_change_count) {
        FieldDic.gravity_change_count = gravity_change_count;
    }

    /**
     * 重力计变化次数
     *
     * @return
     */
    public static String gravity_change_count() {
        // Slots 49 to 55 hold the seven gravity fields under switch 27; this is slot 49. With no
        // type field, this block is one shorter than the acceleration block.
        return checked(27, gravity_change_count);
    }

    /**
     * gravity_delta_x
     */
    private static String gravity_delta_x = "";

    /**
     * 重力计变化X轴
     *
     * @param gravity_delta_x
     */
    public static void put_gravity_delta_x(String gravity_delta_x) {
        FieldDic.gravity_delta_x = gravity_delta_x;
    }

    /**
     * 重力计变化X轴
     *
     * @return
     */
    public static String gravity_delta_x() {
        // Slot 50, switch 27.
        return checked(27, gravity_delta_x);
    }

    /**
     * gravity_delta_y
     */
    private static String gravity_delta_y = "";

    /**
     * 重力计变化Y轴
     *
     * @param gravity_delta_y
     */
    public static void put_gravity_delta_y(String gravity_delta_y) {
        FieldDic.gravity_delta_y = gravity_delta_y;
    }

    /**
     * 重力计变化Y轴
     *
     * @return
     */
    public static String gravity_delta_y() {
        // Slot 51, switch 27.
        return checked(27, gravity_delta_y);
    }

    /**
     * gravity_delta_z
     */
    private static String gravity_delta_z = "";

    /**
     * 重力计变化Z轴
     *
     * @param gravity_delta_z
     */
    public static void put_gravity_delta_z(String gravity_delta_z) {
        FieldDic.gravity_delta_z = gravity_delta_z;
    }

    /**
     * 重力计变化Z轴
     *
     * @return
     */
    public static String gravity_delta_z() {
        // Slot 52, switch 27.
        return checked(27, gravity_delta_z);
    }

    /**
     * gravity_x
     */
    private static String gravity_x = "";

    /**
     * 重力计X轴
     *
     * @param gravity_x
     */
    public static void put_gravity_x(String gravity_x) {
        FieldDic.gravity_x = gravity_x;
    }

    /**
     * 重力计X轴
     *
     * @return
     */
    public static String gravity_x() {
        // Slot 53, switch 27.
        return checked(27, gravity_x);
    }

    /**
     * gravity_y
     */
    private static String gravity_y = "";

    /**
     * 重力计Y轴
     *
     * @param gravity_y
     */
    public static void put_gravity_y(String gravity_y) {
        FieldDic.gravity_y = gravity_y;
    }

    /**
     * 重力计Y轴
     *
     * @return
     */
    public static String gravity_y() {
        // Slot 54, switch 27.
        return checked(27, gravity_y);
    }

    /**
     * gravity_z
     */
    private static String gravity_z = "";

    /**
     * 重力计Z轴
     *
     * @param gravity_z
     */
    public static void put_gravity_z(String gravity_z) {
        FieldDic.gravity_z = gravity_z;
    }

    /**
     * 重力计Z轴
     *
     * @return
     */
    public static String gravity_z() {
        // Slot 55, the last of the switch 27 block.
        return checked(27, gravity_z);
    }

    /**
     * gyroscope_change_count
     */
    private static String gyroscope_change_count = "";

    /**
     * 陀螺仪变化次数
     *
     * @param gyroscope_change_count
     */
    public static void put_gyroscope_change_count(
            String gyroscope_change_count) {
        FieldDic.gyroscope_change_count = gyroscope_change_count;
    }

    /**
     * 陀螺仪变化次数
     *
     * @return
     */
    public static String gyroscope_change_count() {
        // Slots 56 to 62, the gyroscope block, share switch 28; this is slot 56.
        return checked(28, gyroscope_change_count);
    }

    /**
     * gyroscope_delta_x
     */
    private static String gyroscope_delta_x = "";

    /**
     * 陀螺仪变化X轴
     *
     * @param gyroscope_delta_x
     */
    public static void put_gyroscope_delta_x(String gyroscope_delta_x) {
        FieldDic.gyroscope_delta_x = gyroscope_delta_x;
    }

    /**
     * 陀螺仪变化X轴
     *
     * @return
     */
    public static String gyroscope_delta_x() {
        // Slot 57, switch 28.
        return checked(28, gyroscope_delta_x);
    }

    /**
     * gyroscope_delta_y
     */
    private static String gyroscope_delta_y = "";

    /**
     * 陀螺仪变化Y轴
     *
     * @param gyroscope_delta_y
     */
    public static void put_gyroscope_delta_y(String gyroscope_delta_y) {
        FieldDic.gyroscope_delta_y = gyroscope_delta_y;
    }

    /**
     * 陀螺仪变化Y轴
     *
     * @return
     */
    public static String gyroscope_delta_y() {
        // Slot 58, switch 28.
        return checked(28, gyroscope_delta_y);
    }

    /**
     * gyroscope_delta_z
     */
    private static String gyroscope_delta_z = "";

    /**
     * 陀螺仪变化Z轴
     *
     * @param gyroscope_delta_z
     */
    public static void put_gyroscope_delta_z(String gyroscope_delta_z) {
        FieldDic.gyroscope_delta_z = gyroscope_delta_z;
    }

    /**
     * 陀螺仪变化Z轴
     *
     * @return
     */
    public static String gyroscope_delta_z() {
        // Slot 59, switch 28.
        return checked(28, gyroscope_delta_z);
    }

    /**
     * gyroscope_x
     */
    private static String gyroscope_x = "";

    /**
     * 陀螺仪X轴
     *
     * @param gyroscope_x
     */
    public static void put_gyroscope_x(String gyroscope_x) {
        FieldDic.gyroscope_x = gyroscope_x;
    }

    /**
     * 陀螺仪X轴
     *
     * @return
     */
    public static String gyroscope_x() {
        // Slot 60, switch 28.
        return checked(28, gyroscope_x);
    }

    /**
     * gyroscope_y
     */
    private static String gyroscope_y = "";

    /**
     * 陀螺仪Y轴
     *
     * @param gyroscope_y
     */
    public static void put_gyroscope_y(String gyroscope_y) {
        FieldDic.gyroscope_y = gyroscope_y;
    }

    /**
     * 陀螺仪Y轴
     *
     * @return
     */
    public static String gyroscope_y() {
        // Slot 61, switch 28.
        return checked(28, gyroscope_y);
    }

    /**
     * gyroscope_z
     */
    private static String gyroscope_z = "";

    /**
     * 陀螺仪Z轴
     *
     * @param gyroscope_z
     */
    public static void put_gyroscope_z(String gyroscope_z) {
        FieldDic.gyroscope_z = gyroscope_z;
    }

    /**
     * 陀螺仪Z轴
     *
     * @return
     */
    public static String gyroscope_z() {
        // Slot 62, the last of the switch 28 block.
        return checked(28, gyroscope_z);
    }

    /**
     * magnetic_change_count
     */
    private static String magnetic_change_count = "";

    /**
     * 磁场变化次数
     *
     * @param magnetic_change_count
     */
    public static void put_magnetic_change_count(String magnetic_change_count) {
        FieldDic.magnetic_change_count = magnetic_change_count;
    }

    /**
     * 磁场变化次数
     *
     * @return
     */
    public static String magnetic_change_count() {
        // Slots 63 to 69, the magnetic block, share switch 29; this is slot 63.
        return checked(29, magnetic_change_count);
    }

    /**
     * magnetic_delta_x
     */
    private static String magnetic_delta_x = "";

    /**
     * 磁场变化X轴
     *
     * @param magnetic_delta_x
     */
    public static void put_magnetic_delta_x(String magnetic_delta_x) {
        FieldDic.magnetic_delta_x = magnetic_delta_x;
    }

    /**
     * 磁场变化X轴
     *
     * @return
     */
    public static String magnetic_delta_x() {
        // Slot 64, switch 29.
        return checked(29, magnetic_delta_x);
    }

    /**
     * magnetic_delta_y
     */
    private static String magnetic_delta_y = "";

    /**
     * 磁场变化Y轴
     *
     * @param magnetic_delta_y
     */
    public static void put_magnetic_delta_y(String magnetic_delta_y) {
        FieldDic.magnetic_delta_y = magnetic_delta_y;
    }

    public static String magnetic_delta_y() {
        // Slot 65, switch 29.
        return checked(29, magnetic_delta_y);
    }

    /**
     * magnetic_delta_z
     */
    private static String magnetic_delta_z = "";

    /**
     * 磁场变化Z轴
     *
     * @param magnetic_delta_z
     */
    public static void put_magnetic_delta_z(String magnetic_delta_z) {
        FieldDic.magnetic_delta_z = magnetic_delta_z;
    }

    /**
     * 磁场变化Z轴
     *
     * @return
     */
    public static String magnetic_delta_z() {
        // Slot 66, switch 29.
        return checked(29, magnetic_delta_z);
    }

    /**
     * magnetic_x
     */
    private static String magnetic_x = "";

    /**
     * 磁场X轴
     *
     * @param magnetic_x
     */
    public static void put_magnetic_x(String magnetic_x) {
        FieldDic.magnetic_x = magnetic_x;
    }

    /**
     * 磁场X轴
     *
     * @return
     */
    public static String magnetic_x() {
        // Slot 67, switch 29.
        return checked(29, magnetic_x);
    }

    /**
     * magnetic_y
     */
    private static String magnetic_y = "";

    /**
     * 磁场Y轴
     *
     * @param magnetic_y
     */
    public static void put_magnetic_y(String magnetic_y) {
        FieldDic.magnetic_y = magnetic_y;
    }

    /**
     * 磁场Y轴
     *
     * @return
     */
    public static String magnetic_y() {
        // Slot 68, switch 29.
        return checked(29, magnetic_y);
    }

    /**
     * magnetic_z
     */
    private static String magnetic_z = "";

    /**
     * 磁场Z轴
     *
     * @param magnetic_z
     */
    public static void put_magnetic_z(String magnetic_z) {
        FieldDic.magnetic_z = magnetic_z;
    }

    /**
     * 磁场Z轴
     *
     * @return
     */
    public static String magnetic_z() {
        // Slot 69, the last of the switch 29 block.
        return checked(29, magnetic_z);
    }

    /**
     * light_sensor
     */
    private static String light_sensor = "";

    /**
     * 光线传感
     *
     * @param light_sensor
     */
    public static void put_light_sensor(String light_sensor) {
        FieldDic.light_sensor = light_sensor;
    }

    /**
     * 光线传感
     *
     * @return
     */
    public static String light_sensor() {
        // Slot 70, switch 30. From here to step_count each sensor has its own switch, numbered 30
        // to 35.
        return checked(30, light_sensor);
    }

    /**
     * proximity_sensor
     */
    private static String proximity_sensor = "";

    /**
     * 接近传感
     *
     * @param proximity_sensor
     */
    public static void put_proximity_sensor(String proximity_sensor) {
        FieldDic.proximity_sensor = proximity_sensor;
    }

    /**
     * 接近传感
     *
     * @return
     */
    public static String proximity_sensor() {
        // Slot 71, switch 31.
        return checked(31, proximity_sensor);
    }

    /**
     * pressure
     */
    private static String pressure = "";

    /**
     * 压强传感
     *
     * @param pressure
     */
    public static void put_pressure(String pressure) {
        FieldDic.pressure = pressure;
    }

    /**
     * 压强传感
     *
     * @return
     */
    public static String pressure() {
        // Slot 72, switch 32.
        return checked(32, pressure);
    }

    /**
     * ambient_temperature
     */
    private static String ambient_temperature = "";

    /**
     * 环境温度
     *
     * @param ambient_temperature
     */
    public static void put_ambient_temperature(String ambient_temperature) {
        FieldDic.ambient_temperature = ambient_temperature;
    }

    /**
     * 环境温度
     *
     * @return
     */
    public static String ambient_temperature() {
        // Slot 73, switch 33.
        return checked(33, ambient_temperature);
    }

    /**
     * relative_humidity
     */
    private static String relative_humidity = "";

    /**
     * 相对湿度
     *
     * @param relative_humidity
     */
    public static void put_relative_humidity(String relative_humidity) {
        FieldDic.relative_humidity = relative_humidity;
    }

    /**
     * 相对湿度
     *
     * @return
     */
    public static String relative_humidity() {
        // Slot 74, switch 34.
        return checked(34, relative_humidity);
    }

    /**
     * step_count
     */
    private static String step_count = "";

    /**
     * 计步器
     *
     * @param step_count
     */
    public static void put_step_count(String step_count) {
        FieldDic.step_count = step_count;
    }

    /**
     * 计步器
     *
     * @return
     */
    public static String step_count() {
        // Slot 75, switch 35.
        return checked(35, step_count);
    }

    /**
     * gps_enable
     */
    private static String gps_enable = "";

    /**
     * 定位服务是否开启
     *
     * @param gps_enable
     */
    public static void put_gps_enable(String gps_enable) {
        FieldDic.gps_enable = gps_enable;
    }

    /**
     * 定位服务是否开启
     *
     * @return
     */
    public static String gps_enable() {
        // Slots 76 to 79, gps_enable and the three coordinates, share switch 36; this is slot 76.
        // Turning 36 off blanks the enable state and the position together.
        return checked(36, gps_enable);
    }

    /**
     * gps_longitude
     */
    private static String gps_longitude = "";

    /**
     * 经度
     *
     * @param gps_longitude
     */
    public static void put_gps_longitude(String gps_longitude) {
        FieldDic.gps_longitude = gps_longitude;
    }

    /**
     * 经度
     *
     * @return
     */
    public static String gps_longitude() {
        // Slot 77, switch 36.
        return checked(36, gps_longitude);
    }

    /**
     * gps_latitude
     */
    private static String gps_latitude = "";

    /**
     * 纬度
     *
     * @param gps_latitude
     */
    public static void put_gps_latitude(String gps_latitude) {
        FieldDic.gps_latitude = gps_latitude;
    }

    /**
     * 纬度
     *
     * @return
     */
    public static String gps_latitude() {
        // Slot 78, switch 36.
        return checked(36, gps_latitude);
    }

    /**
     * gps_altitude
     */
    private static String gps_altitude = "";

    /**
     * 高度
     *
     * @param gps_altitude
     */
    public static void put_gps_altitude(String gps_altitude) {
        FieldDic.gps_altitude = gps_altitude;
    }

    /**
     * 高度
     *
     * @return
     */
    public static String gps_altitude() {
        // Slot 79, switch 36.
        return checked(36, gps_altitude);
    }

    /**
     * wifi_status
     */
    private static String wifi_status = "";

    /**
     * wifi连接状态
     *
     * @param wifi_status
     */
    public static void put_wifi_status(String wifi_status) {
        FieldDic.wifi_status = wifi_status;
    }

    /**
     * wifi连接状态
     *
     * @return
     */
    public static String wifi_status() {
        // Slots 80 to 89, ten Wi-Fi connection fields, share switch 37; this is slot 80. wifi_list
        // has its own switch 38.
        return checked(37, wifi_status);
    }

    /**
     * wifi_dns
     */
    private static String wifi_dns = "";

    /**
     * wifi dns
     *
     * @param wifi_dns
     */
    public static void put_wifi_dns(String wifi_dns) {
        FieldDic.wifi_dns = wifi_dns;
    }

    /**
     * wifi dns
     *
     * @return
     */
    public static String wifi_dns() {
        // Slot 81, switch 37.
        return checked(37, wifi_dns);
    }

    /**
     * wifi_gateway
     */
    private static String wifi_gateway = "";

    /**
     * wifi 网关
     *
     * @param wifi_gateway
     */
    public static void put_wifi_gateway(String wifi_gateway) {
        FieldDic.wifi_gateway = wifi_gateway;
    }

    /**
     * wifi 网关
     *
     * @return
     */
    public static String wifi_gateway() {
        // Slot 82, switch 37.
        return checked(37, wifi_gateway);
    }

    /**
     * wifi_mask
     */
    private static String wifi_mask = "";

    /**
     * wifi 掩码
     *
     * @param wifi_mask
     */
    public static void put_wifi_mask(String wifi_mask) {
        FieldDic.wifi_mask = wifi_mask;
    }

    /**
     * wifi 掩码
     *
     * @return
     */
    public static String wifi_mask() {
        // Slot 83, switch 37.
        return checked(37, wifi_mask);
    }

    /**
     * wifi_ip
     */
    private static String wifi_ip = "";

    /**
     * wifi_ip
     *
     * @param wifi_ip
     */
    public static void put_wifi_ip(String wifi_ip) {
        FieldDic.wifi_ip = wifi_ip;
    }

    /**
     * wifi ip
     *
     * @return
     */
    public static String wifi_ip() {
        // Slot 84, switch 37.
        return checked(37, wifi_ip);
    }

    /**
     * wifi_ssid
     */
    private static String wifi_ssid = "";

    /**
     * wifi ssid 允许为空
     *
     * @param wifi_ssid
     */
    public static void put_wifi_ssid(String wifi_ssid) {
        FieldDic.wifi_ssid = wifi_ssid;
    }

    /**
     * wifi ssid
     *
     * @return
     */
    public static String wifi_ssid() {
        // Slot 85, switch 37. The ssid and bssid are the only fields in this block that go through
        // SmartEscape.encode.
        return SmartEscape.encode(checked(37, wifi_ssid));
    }

    /**
     * wifi_bssid
     */
    private static String wifi_bssid = "";

    /**
     * wifi bssid 允许为空
     *
     * @param wifi_bssid
     */
    public static void put_wifi_bssid(String wifi_bssid) {
        FieldDic.wifi_bssid = wifi_bssid;
    }

    /**
     * wifi bssid
     *
     * @return
     */
    public static String wifi_bssid() {
        // Slot 86, switch 37, then SmartEscape.encode.
        return SmartEscape.encode(checked(37, wifi_bssid));
    }

    /**
     * wifi_rssi
     */
    private static String wifi_rssi = "";

    /**
     * wifi 信号值
     *
     * @param wifi_rssi
     */
    public static void put_wifi_rssi(String wifi_rssi) {
        FieldDic.wifi_rssi = wifi_rssi;
    }

    /**
     * wifi 信号值
     *
     * @return
     */
    public static String wifi_rssi() {
        // Slot 87, switch 37.
        return checked(37, wifi_rssi);
    }

    /**
     * wifi_frequency
     */
    private static String wifi_frequency = "";

    /**
     * wifi 频率
     *
     * @param wifi_frequency
     */
    public static void put_wifi_frequency(String wifi_frequency) {
        FieldDic.wifi_frequency = wifi_frequency;
    }

    /**
     * wifi频率
     *
     * @return
     */
    public static String wifi_frequency() {
        // Slot 88, switch 37.
        return checked(37, wifi_frequency);
    }

    /**
     * wifi_channel
     */
    private static String wifi_channel = "";

    /**
     * wifi 频道
     *
     * @param wifi_channel
     */
    public static void put_wifi_channel(String wifi_channel) {
        FieldDic.wifi_channel = wifi_channel;
    }

    /**
     * wifi 频道
     *
     * @return
     */
    public static String wifi_channel() {
        // Slot 89, the last of the switch 37 block.
        return checked(37, wifi_channel);
    }

    /**
     * 周边wifi列表
     */
    private static String wifi_list = "";

    /**
     * 周边wifi列表 允许为空
     *
     * @param wifi_list
     */
    public static void put_wifi_list(String wifi_list) {
        FieldDic.wifi_list = wifi_list;
    }

    /**
     * 周边wifi列表
     *
     * @return
     */
    public static String wifi_list() {
        // Slot 90, switch 38, then SmartEscape.encode. Its own switch lets the list be dropped
        // while the connection fields stay.
        return SmartEscape.encode(checked(38, wifi_list));
    }

    /**
     * telephony_sim_enable
     */
    private static String telephony_sim_enable = "";

    /**
     * 是否存在SIM卡
     *
     * @param telephony_sim_enable
     */
    public static void put_telephony_sim_enable(String telephony_sim_enable) {
        FieldDic.telephony_sim_enable = telephony_sim_enable;
    }

    /**
     * 是否存在SIM卡
     *
     * @return
     */
    public static String telephony_sim_enable() {
        // Slots 91 to 105, fifteen telephony fields, all share switch 39, the largest single
        // block; this is slot 91.
        return checked(39, telephony_sim_enable);
    }

    /**
     * telephony_has_icc
     */
    private static String telephony_has_icc = "";

    /**
     * 是否有ICCID
     *
     * @param telephony_has_icc
     */
    public static void put_telephony_has_icc(String telephony_has_icc) {
        FieldDic.telephony_has_icc = telephony_has_icc;
    }

    /**
     * 是否有ICCID
     *
     * @return
     */
    public static String telephony_has_icc() {
        // Slot 92, switch 39.
        return checked(39, telephony_has_icc);
    }

    /**
     * telephony_calling
     */
    private static String telephony_calling = "";

    /**
     * 是否在通话中
     *
     * @param telephony_calling
     */
    public static void put_telephony_calling(String telephony_calling) {
        FieldDic.telephony_calling = telephony_calling;
    }

    /**
     * 是否在通话中
     *
     * @return
     */
    public static String telephony_calling() {
        // Slot 93, switch 39.
        return checked(39, telephony_calling);
    }

    /**
     * telephony_sim_serial
     */
    private static String telephony_sim_serial = "";

    /**
     * 运营商SIM卡序列号
     *
     * @param telephony_sim_serial
     */
    public static void put_telephony_sim_serial(String telephony_sim_serial) {
        FieldDic.telephony_sim_serial = telephony_sim_serial;
    }

    /**
     * 运营商SIM卡序列号
     *
     * @return
     */
    public static String telephony_sim_serial() {
        // Slot 94, switch 39.
        return checked(39, telephony_sim_serial);
    }

    /**
     * telephony_operator
     */
    private static String telephony_operator = "";

    /**
     * 运营商
     *
     * @param telephony_operator
     */
    public static void put_telephony_operator(String telephony_operator) {
        FieldDic.telephony_operator = telephony_operator;
    }

    /**
     * 运营商
     *
     * @return
     */
    public static String telephony_operator() {
        // Slot 95, switch 39.
        return checked(39, telephony_operator);
    }

    /**
     * telephony_mcc
     */
    private static String telephony_mcc = "";

    /**
     * 移动国家代码
     *
     * @param telephony_mcc
     */
    public static void put_telephony_mcc(String telephony_mcc) {
        FieldDic.telephony_mcc = telephony_mcc;
    }

    /**
     * 移动国家代码
     *
     * @return
     */
    public static String telephony_mcc() {
        // Slot 96, switch 39.
        return checked(39, telephony_mcc);
    }

    /**
     * telephony_mnc
     */
    private static String telephony_mnc = "";

    /**
     * 移动网络代码
     *
     * @param telephony_mnc
     */
    public static void put_telephony_mnc(String telephony_mnc) {
        FieldDic.telephony_mnc = telephony_mnc;
    }

    /**
     * 移动网络代码
     *
     * @return
     */
    public static String telephony_mnc() {
        // Slot 97, switch 39.
        return checked(39, telephony_mnc);
    }

    /**
     * telephony_network_type
     */
    private static String telephony_network_type = "";

    /**
     * 网络类型
     *
     * @param telephony_network_type
     */
    public static void put_telephony_network_type(String telephony_network_type) {
        FieldDic.telephony_network_type = telephony_network_type;
    }

    /**
     * 网络类型
     *
     * @return
     */
    public static String telephony_network_type() {
        // Slot 98, switch 39.
        return checked(39, telephony_network_type);
    }

    /**
     * telephony_is_roaming
     */
    private static String telephony_is_roaming = "";

    /**
     * 是否处于漫游状态
     *
     * @param telephony_is_roaming
     */
    public static void put_telephony_is_roaming(String telephony_is_roaming) {
        FieldDic.telephony_is_roaming = telephony_is_roaming;
    }

    /**
     * 是否处于漫游状态
     *
     * @return
     */
    public static String telephony_is_roaming() {
        // Slot 99, switch 39.
        return checked(39, telephony_is_roaming);
    }

    /**
     * telephony_lac
     */
    private static String telephony_lac = "";

    /**
     * 位置区域码
     *
     * @param telephony_lac
     */
    public static void put_telephony_lac(String telephony_lac) {
        FieldDic.telephony_lac = telephony_lac;
    }

    /**
     * 位置区域码
     *
     * @return
     */
    public static String telephony_lac() {
        // Slot 100, switch 39.
        return checked(39, telephony_lac);
    }

    /**
     * telephony_cell_id
     */
    private static String telephony_cell_id = "";

    /**
     * 基站CellID
     *
     * @param telephony_cell_id
     */
    public static void put_telephony_cell_id(String telephony_cell_id) {
        FieldDic.telephony_cell_id = telephony_cell_id;
    }

    /**
     * 基站CellID
     *
     * @return
     */
    public static String telephony_cell_id() {
        // Slot 101, switch 39.
        return checked(39, telephony_cell_id);
    }

    /**
     * telephony_base_station_id
     */
    private static String telephony_base_station_id = "";

    /**
     * 基站ID
     *
     * @param telephony_base_station_id
     */
    public static void put_telephony_base_station_id(
            String telephony_base_station_id) {
        FieldDic.telephony_base_station_id = telephony_base_station_id;
    }

    /**
     * 基站ID
     *
     * @return
     */
    public static String telephony_base_station_id() {
        // Slot 102, switch 39.
        return checked(39, telephony_base_station_id);
    }

    /**
     * telephony_system_id
     */
    private static String telephony_system_id = "";

    /**
     * 系统ID
     *
     * @param telephony_system_id
     */
    public static void put_telephony_system_id(String telephony_system_id) {
        FieldDic.telephony_system_id = telephony_system_id;
    }

    /**
     * 系统ID
     *
     * @return
     */
    public static String telephony_system_id() {
        // Slot 103, switch 39.
        return checked(39, telephony_system_id);
    }

    /**
     * telephony_network_id
     */
    private static String telephony_network_id = "";

    /**
     * 网络ID
     *
     * @param telephony_network_id
     */
    public static void put_telephony_network_id(String telephony_network_id) {
        FieldDic.telephony_network_id = telephony_network_id;
    }

    /**
     * 网络ID
     *
     * @return
     */
    public static String telephony_network_id() {
        // Slot 104, switch 39.
        return checked(39, telephony_network_id);
    }

    /**
     * telephony_is_dul_sim
     */
    private static String telephony_is_dul_sim = "";

    /**
     * 是否双卡
     *
     * @param telephony_is_dul_sim
     */
    public static void put_telephony_is_dul_sim(String telephony_is_dul_sim) {
        FieldDic.telephony_is_dul_sim = telephony_is_dul_sim;
    }

    /**
     * 是否双卡
     *
     * @return
     */
    public static String telephony_is_dul_sim() {
        // Slot 105, the last of the switch 39 block.
        return checked(39, telephony_is_dul_sim);
    }

    /**
     * permission_list
     */
    private static String permission_list = "";

    /**
     * 权限列表 允许为空
     *
     * @param permission_list
     */
    public static void put_permission_list(String permission_list) {
        FieldDic.permission_list = permission_list;
    }

    /**
     * 权限列表
     *
     * @return
     */
    public static String permission_list() {
        // Slot 106, switch 40, then SmartEscape.encode.
        return SmartEscape.encode(checked(40, permission_list));
    }

    /**
     * battery_status
     */
    private static String battery_status = "";

    /**
     * 电池状态
     *
     * @param battery_status
     */
    public static void put_battery_status(String battery_status) {
        FieldDic.battery_status = battery_status;
    }

    /**
     * 电池状态
     *
     * @return
     */
    public static String battery_status() {
        // Slots 107 to 109 share switch 41; this is slot 107. reset clears none of the three
        // battery fields.
        return checked(41, battery_status);
    }

    /**
     * battery_plugged
     */
    private static String battery_plugged = "";

    /**
     * 充电方式
     *
     * @param battery_plugged
     */
    public static void put_battery_plugged(String battery_plugged) {
        FieldDic.battery_plugged = battery_plugged;
    }

    /**
     * 充电方式
     *
     * @return
     */
    public static String battery_plugged() {
        // Slot 108, switch 41.
        return checked(41, battery_plugged);
    }

    /**
     * battery_capacity
     */
    private static String battery_capacity = "";

    /**
     * 电池电量
     *
     * @param battery_capacity
     */
    public static void put_battery_capacity(String battery_capacity) {
        FieldDic.battery_capacity = battery_capacity;
    }

    /**
     * 电池电量
     *
     * @return
     */
    public static String battery_capacity() {
        // Slot 109, switch 41.
        return checked(41, battery_capacity);
    }

    /**
     * process_id
     */
    private static String process_id = "";

    /**
     * 进程标识符
     *
     * @param process_id
     */
    public static void put_process_id(String process_id) {
        FieldDic.process_id = process_id;
    }

    /**
     * 进程标识符
     *
     * @return
     */
    public static String process_id() {
        // Slot 110, switch 42, shared with process_name.
        return checked(42, process_id);
    }

    /**
     * process_name
     */
    private static String process_name = "";

    /**
     * 进程名称 非空
     *
     * @param process_name
     */
    public static void put_process_name(String process_name) {
        FieldDic.process_name = process_name;
    }

    /**
     * 进程名称
     *
     * @return
     */
    public static String process_name() {
        // Slot 111, switch 42, then SmartEscape.encode.
        return SmartEscape.encode(checked(42, process_name));
    }

    /**
     * lapsed_real_time
     */
    private static String lapsed_real_time = "";

    /**
     * 相对启动后流逝的时间
     *
     * @param lapsed_real_time
     */
    public static void put_lapsed_real_time(String lapsed_real_time) {
        FieldDic.lapsed_real_time = lapsed_real_time;
    }

    /**
     * 相对启动后流逝的时间
     *
     * @return
     */
    public static String lapsed_real_time() {
        // Slot 112, switch 43, paired with uptime_millis.
        return checked(43, lapsed_real_time);
    }

    /**
     * uptime_millis
     */
    private static String uptime_millis = "";

    /**
     * 系统重启到现在总唤醒时间
     *
     * @param uptime_millis
     */
    public static void put_uptime_millis(String uptime_millis) {
        FieldDic.uptime_millis = uptime_millis;
    }

    /**
     * 系统重启到现在总唤醒时间
     *
     * @return
     */
    public static String uptime_millis() {
        // Slot 113, switch 43.
        return checked(43, uptime_millis);
    }

    /**
     * time_zone
     */
    private static String time_zone = "";

    /**
     * 时区 非空
     *
     * @param time_zone
     */
    public static void put_time_zone(String time_zone) {
        FieldDic.time_zone = time_zone;
    }

    /**
     * 时区
     *
     * @return
     */
    public static String time_zone() {
        // Slot 114, switch 44, then SmartEscape.encode.
        return SmartEscape.encode(checked(44, time_zone));
    }

    /**
     * collection_time
     */
    private static String collection_time = "";

    /**
     * 字段采集时间 非空
     *
     * @param collection_time
     */
    public static void put_collection_time(String collection_time) {
        FieldDic.collection_time = collection_time;
    }

    /**
     * 字段采集时间
     *
     * @return
     */
    public static String collection_time() {
        // Slot 115 bypasses the switch list like os_name. This string is what appears in the
        // fingerprint; the long collectionTime field is not consulted.
        return toJsonFriendly(collection_time);
    }

    /**
     * microphone_enable
     */
    private static String microphone_enable = "";

    /**
     * 是否支持麦克风
     *
     * @param microphone_enable
     */
    public static void put_microphone_enable(String microphone_enable) {
        FieldDic.microphone_enable = microphone_enable;
    }

    /**
     * 是否支持麦克风
     *
     * @return
     */
    public static String microphone_enable() {
        // Slot 116, switch 45.
        return checked(45, microphone_enable);
    }

    /**
     * current_inputmethod
     */
    private static String current_inputmethod = "";

    /**
     * 当前输入法 允许为空
     *
     * @param current_inputmethod
     */
    public static void put_current_inputmethod(String current_inputmethod) {
        FieldDic.current_inputmethod = current_inputmethod;
    }

    /**
     * 当前输入法
     *
     * @return
     */
    public static String current_inputmethod() {
        // Slot 117, switch 46, shared with enable_inputmethod, then SmartEscape.encode.
        return SmartEscape.encode(checked(46, current_inputmethod));
    }

    /**
     * enable_inputmethod
     */
    private static String enable_inputmethod = "";

    /**
     * 使用的输入法列表 允许为空
     *
     * @param enable_inputmethod
     */
    public static void put_enable_inputmethod(String enable_inputmethod) {
        FieldDic.enable_inputmethod = enable_inputmethod;
    }

    /**
     * 使用的输入法列表
     *
     * @return
     */
    public static String enable_inputmethod() {
        // Slot 118, switch 46, then SmartEscape.encode.
        return SmartEscape.encode(checked(46, enable_inputmethod));
    }

    /**
     * notification_enable
     */
    private static String notification_enable = "";

    /**
     * 通知栏状态 非空
     *
     * @param notification_enable
     */
    public static void put_notification_enable(String notification_enable) {
        FieldDic.notification_enable = notification_enable;
    }

    /**
     * 通知栏状态
     *
     * @return
     */
    public static String notification_enable() {
        // Slot 119, switch 47.
        return checked(47, notification_enable);
    }

    /**
     * current_language
     */
    private static String current_language = "";

    /**
     * 语言
     *
     * @param current_language
     */
    public static void put_current_language(String current_language) {
        FieldDic.current_language = current_language;
    }

    /**
     * 语言
     *
     * @return
     */
    public static String current_language() {
        // Slot 120, switch 48.
        return checked(48, current_language);
    }

    /**
     * localize_model
     */
    private static String localize_model = "";

    /**
     * 本地化型号
     *
     * @param localize_model
     */
    public static void put_localize_model(String localize_model) {
        FieldDic.localize_model = localize_model;
    }

    /**
     * 本地化型号
     *
     * @return
     */
    public static String localize_model() {
        // Slot 121, switch 49.
        return checked(49, localize_model);
    }

    /**
     * identifier_id
     */
    private static String identifier_id = "";

    /**
     * 广告标识符ID
     *
     * @param identifier_id
     */
    public static void put_identifier_id(String identifier_id) {
        FieldDic.identifier_id = identifier_id;

    }

    /**
     * 广告标识符ID
     *
     * @return
     */
    public static String identifier_id() {
        // Slot 122, switch 50.
        return checked(50, identifier_id);
    }

    /**
     * idfv
     */
    private static String idfv = "";

    /**
     * IDFV
     *
     * @param idfv
     */
    public static void put_idfv(String idfv) {
        FieldDic.idfv = idfv;
    }

    public static String idfv() {
        // Slot 123, switch 51.
        return checked(51, idfv);
    }

    /**
     * imsi
     */
    private static String imsi = "";

    /**
     * 用户ID，从SIM卡中获取 允许为空
     *
     * @param imsi
     */
    public static void put_imsi(String imsi) {
        FieldDic.imsi = imsi;
    }

    /**
     * 用户ID，从SIM卡中获取
     *
     * @return
     */
    public static String imsi() {
        // Slot 124, switch 52.
        return checked(52, imsi);
    }

    /**
     * build_board
     */
    private static String build_board = "";

    /**
     * build_board 非空
     *
     * @param build_board
     */
    public static void put_build_board(String build_board) {
        FieldDic.build_board = build_board;
    }

    /**
     * build_board
     *
     * @return
     */
    public static String build_board() {
        // Slot 125, switch 53, then SmartEscape.encode.
        return SmartEscape.encode(checked(53, build_board));
    }

    /**
     * mobile_phone_number
     */
    private static String mobile_phone_number = "";

    /**
     * 手机号码 允许为空
     *
     * @param mobile_phone_number
     */
    public static void put_mobile_phone_number(String mobile_phone_number) {
        FieldDic.mobile_phone_number = mobile_phone_number;
    }

    /**
     * 手机号码
     *
     * @return
     */
    public static String mobile_phone_number() {
        // Slot 126, switch 54.
        return checked(54, mobile_phone_number);
    }

    /**
     * contacts_count
     */
    private static String contacts_count = "";

    /**
     * 通讯录联系人个数 允许为空
     *
     * @param contacts_count
     */
    public static void put_contacts_count(String contacts_count) {
        FieldDic.contacts_count = contacts_count;
    }

    /**
     * 通讯录联系人个数
     *
     * @return
     */
    public static String contacts_count() {
        // Slot 127, switch 55.
        return checked(55, contacts_count);
    }

    /**
     * music_count
     */
    private static String music_count = "";

    /**
     * 音乐文件个数 允许为空
     *
     * @param music_count
     */
    public static void put_music_count(String music_count) {
        FieldDic.music_count = music_count;
    }

    /**
     * 音乐文件个数
     *
     * @return
     */
    public static String music_count() {
        // Slot 128, switch 56.
        return checked(56, music_count);
    }

    /**
     * photos_count
     */
    private static String photos_count = "";

    /**
     * 图片文件个数 允许为空
     *
     * @param photos_count
     */
    public static void put_photos_count(String photos_count) {
        FieldDic.photos_count = photos_count;
    }

    /**
     * 图片文件个数
     *
     * @return
     */
    public static String photos_count() {
        // Slot 129, switch 57.
        return checked(57, photos_count);
    }

    /**
     * unlock_screen_time
     */
    private static String unlock_screen_time = "";

    /**
     * 解锁屏幕时间
     *
     * @param unlock_screen_time
     */
    public static void put_unlock_screen_time(String unlock_screen_time) {
        FieldDic.unlock_screen_time = unlock_screen_time;
    }

    /**
     * 解锁屏幕时间
     *
     * @return
     */
    public static String unlock_screen_time() {
        // Slot 130, switch 58. reset leaves unlock_screen_time untouched.
        return checked(58, unlock_screen_time);
    }

    /**
     * cpu_cores
     */
    private static String cpu_cores = "";

    /**
     * CPU核数
     *
     * @param cpu_cores
     */
    public static void put_cpu_cores(String cpu_cores) {
        FieldDic.cpu_cores = cpu_cores;
    }

    /**
     * CPU核数
     *
     * @return
     */
    public static String cpu_cores() {
        // Slots 131 to 135, five CPU fields, share switch 59; this is slot 131.
        return checked(59, cpu_cores);
    }

    /**
     * cpu_id
     */
    private static String cpu_id = "";

    /**
     * CPUID
     *
     * @param cpu_id
     */
    public static void put_cpu_id(String cpu_id) {
        FieldDic.cpu_id = cpu_id;
    }

    /**
     * CPUID
     *
     * @return
     */
    public static String cpu_id() {
        // Slot 132, switch 59.
        return checked(59, cpu_id);
    }

    /**
     * cpu_clock
     */
    private static String cpu_clock = "";

    /**
     * CPU时钟 允许为空
     *
     * @param cpu_clock
     */
    public static void put_cpu_clock(String cpu_clock) {
        FieldDic.cpu_clock = cpu_clock;
    }

    /**
     * CPU时钟
     *
     * @return
     */
    public static String cpu_clock() {
        // Slot 133, switch 59.
        return checked(59, cpu_clock);
    }

    /**
     * CPU名称 允许为空
     */
    private static String cpu_name = "";

    public static void put_cpu_name(String cpuName) {
        FieldDic.cpu_name = cpuName;
    }

    /**
     * CPU名称
     *
     * @return
     */
    public static String cpu_name() {
        // Slot 134, switch 59.
        return checked(59, cpu_name);
    }

    /**
     * cpu_model
     */
    private static String cpu_model = "";

    /**
     * CPU型号 允许为空
     *
     * @param cpu_model
     */
    public static void put_cpu_model(String cpu_model) {
        FieldDic.cpu_model = cpu_model;
    }

    /**
     * CPU型号
     *
     * @return
     */
    public static String cpu_model() {
        // Slot 135, the last of the switch 59 block.
        return checked(59, cpu_model);
    }

    /**
     * custom_device_name
     */
    private static String custom_device_name = "";

    /**
     * 自定义设备名称
     *
     * @param custom_device_name
     */
    public static void put_custom_device_name(String custom_device_name) {
        FieldDic.custom_device_name = custom_device_name;
    }

    /**
     * 自定义设备名称
     *
     * @return
     */
    public static String custom_device_name() {
        // Slot 136, switch 60, then SmartEscape.encode.
        return SmartEscape.encode(checked(60, custom_device_name));
    }

    /**
     * 内存中的UUID缓存
     */
    private static String sec_uuid = "";

    /**
     * 内存中的UUID缓存 为空时忽略
     *
     * @param str
     */
    public static void put_sec_uuid(String str) {
        // Null and empty are both dropped, so a blank value can never overwrite a cached UUID.
        // reset also leaves sec_uuid alone, so once set, nothing in this class empties it again.
        if(TextUtils.isEmpty(str)){
            return;
        }
        sec_uuid = str;
    }

    /**
     * 内存中的UUID缓存
     *
     * @return
     */
    public static String sec_uuid() {
        // Slot 137. Returned raw, with no switch and no toJsonFriendly step, so once cached it
        // appears in every fingerprint exactly as stored.
        return sec_uuid;
    }

    public static boolean isExistUuidMemoryCache() {
        // True once put_sec_uuid has accepted any non-empty value.
        return !TextUtils.isEmpty(sec_uuid);
    }

    /**
     * sec_id_has_changed
     */
    private static String sec_id_has_changed = "";

    /**
     * sec_id是否变更过 是为 1，否为0
     *
     * @param sec_id_has_changed
     */
    public static void put_sec_id_has_changed(String sec_id_has_changed) {
        FieldDic.sec_id_has_changed = sec_id_has_changed;
    }

    /**
     * sec_id是否变更过，始终输出0
     *
     * @return
     */
    public static String sec_id_has_changed() {
        // Slot 138. The constant "0" goes through checked, so the output depends on switch 61
        // alone.
        return checked(61, "0");
    }

    /**
     * event_id
     */
    private static String event_id = "";

    /**
     * 事件ID 不要为空
     *
     * @param event_id
     */
    public static void put_event_id(String event_id) {
        FieldDic.event_id = event_id;
    }

    /**
     * 事件ID
     *
     * @return
     */
    public static String event_id() {
        // Slot 139, switch 62.
        return checked(62, event_id);
    }

    /**
     * bp_account
     */
    private static String bp_account = "";

    /**
     * 租户账号 不要为空
     *
     * @param bp_account
     */
    public static void put_bp_account(String bp_account) {
        FieldDic.bp_account = bp_account;
    }

    /**
     * 租户账号
     *
     * @return
     */
    public static String bp_account() {
        // Slot 140, switch 63.
        return checked(63, bp_account);
    }

    /**
     * operator_id
     */
    private static String operator_id = "";

    /**
     * 操作者ID
     *
     * @param operator_id
     */
    public static void put_operator_id(String operator_id) {
        FieldDic.operator_id = operator_id;
    }

    /**
     * 操作者ID
     *
     * @return
     */
    public static String operator_id() {
        // Slot 141, switch 64.
        return checked(64, operator_id);
    }

    /**
     * set_id_time
     */
    private static String set_id_time = "";

    /**
     * 设置ID 时间
     *
     * @param set_id_time
     */
    public static void put_set_id_time(String set_id_time) {
        FieldDic.set_id_time = set_id_time;
    }

    /**
     * 设置ID 时间
     *
     * @return
     */
    public static String set_id_time() {
        // Slot 142, switch 65.
        return checked(65, set_id_time);
    }

    /**
     * set_id_status
     */
    private static String set_id_status = "";

    /**
     * 设置ID 是否执行成功
     *
     * @param set_id_status
     */
    public static void put_set_id_status(String set_id_status) {
        FieldDic.set_id_status = set_id_status;
    }

    /**
     * 设置ID 是否执行成功
     *
     * @return
     */
    public static String set_id_status() {
        // Slot 143, switch 66.
        return checked(66, set_id_status);
    }

    /**
     * isHBeat
     */
    private static String isHBeat = "";

    /**
     * 是否执行心跳
     *
     * @param isHBeat
     */
    public static void put_isHBeat(String isHBeat) {
        FieldDic.isHBeat = isHBeat;
    }


    /**
     * 是否执行心跳
     *
     * @return
     */
    public static String isHBeat() {
        // Slot 144, switch 67.
        return checked(67, isHBeat);
    }


    /**
     * msgid
     */
    private static String msgid = "";

    /**
     * 业务唯一ID
     *
     * @param msgid
     */
    public static void put_msgid(String msgid) {
        // getDeviceFingerprint calls this on entry with a newly generated id, so a value stored
        // here from outside is replaced before the next build reads it.
        FieldDic.msgid = msgid;
    }


    /**
     * 业务唯一ID
     *
     * @return
     */
    public static String msgid() {
        // Slot 145, under switch 68, the highest switch number. confCount must stay at least 68,
        // or this lookup throws ArrayIndexOutOfBoundsException.
        return checked(68, msgid);
    }




    /**
     * 内存中的vaid缓存
     */
    private static String vaid = "";

    /**
     * 内存中的vaid缓存 为null时忽略
     *
     * @param str
     */
    public static void put_vaid(String str) {
        // Only null is ignored. Unlike put_sec_uuid, an empty string is stored, which empties the
        // cache and makes isExistVaidMemoryCache false.
        if(str == null){
            return;
        }
        vaid = str;
    }

    /**
     * 内存中的vaid缓存
     *
     * @return
     */
    public static String vaid() {
        // Handed to Path.checkAndGetSecVaid for slot 146 rather than emitted directly, and no
        // switch applies to it.
        return vaid;
    }

    public static boolean isExistVaidMemoryCache() {
        // False for the initial "" and after put_vaid(""), and true for any other stored value.
        return !TextUtils.isEmpty(vaid);
    }
}

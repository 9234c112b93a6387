/*
 * Groups fixed values in nested classes: SharedPreferences file names, the SDK version name and
 * code, and integer command codes for the DFP service.
 */
package com.of.dfp.util;

/**
 * 常量
 **/
public class Constant {

    public static class SP {

        /**
         * Preferences file name for configuration data.
         */
        public static final String CONFIG_SP_FILE   = "CNF";

        // dfp数据缓存
        public static final String DFP_SP_FILE      = "DFP_v2";

        // risk使用的dfp数据缓存
        public static final String RISK_DFP_SP_FILE = "RISK_DFP";

    }

    public static class SDK {
        /**
         * The name and code are kept side by side and are read as a pair.
         */
        public static final String versionName = "2.4.4";
        public static final int versionCode = 18;
    }

    public static class DFPService {
        // 关闭worker进程
        public static final int CMD_STOP_WORK = 1;
        // 启动worker进程
        public static final int CMD_START_WORK = 2;
        // 缓存提交的bp_id
        public static final int CMD_SET_ID = 3;
        // 主进程dfp，收集所有需要的dfp数据
        public static final int CMD_RISK_ALL = 11;
        // 主进程dfp，收集小部分需要的dfp数据
        public static final int CMD_RISK_PART = 22;
        // 安全辅助进程dfp
        public static final int CMD_SEC = 33;

        /**
         * Command code 10, separate from the start, stop, set-id and collection commands above.
         */
        public static final int CMD_TEST = 10;
    }

}

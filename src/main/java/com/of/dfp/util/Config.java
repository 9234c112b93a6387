/*
 * Holds process-wide static settings: a comma-separated risk key list, and two JNI URLs. The
 * list's getter falls back to a built-in default while nothing non-empty has been set. setJniUrl
 * overwrites each URL only with a non-empty value.
 */
package com.of.dfp.util;

import android.text.TextUtils;

/**
 * 配置类
 */
public class Config {

    public static final String TAG = "Config";

    private Config() {
    }

    /**
     * 数据采集配置
     * 注意：英文逗号分隔
     */
    private static String risk_key_config = "";
    private static final String risk_key_config_default = "3,7,9,11,12,13,36,37,38,41,52,54,60,68";
    public static String getRiskKeyConfig() {
        // Example: after setRiskKeyConfig("") the getter returns the default list again.
        return TextUtils.isEmpty(risk_key_config)?risk_key_config_default:risk_key_config;
    }
    public static void setRiskKeyConfig(String risk_key_config) {
        // The value is stored as given, with no check of its comma-separated format.
        Config.risk_key_config = risk_key_config;
    }


    private static String jniUrl1 = "";
    private static String jniUrl2 = "";
    /**
     * Returns "" until setJniUrl supplies a non-empty value.
     */
    public static String jniUrl1() {
        return jniUrl1;
    }
    public static String jniUrl2() {
        return jniUrl2;
    }
    public static void setJniUrl(String jniUrl1, String jniUrl2) {
        // An empty argument keeps the earlier URL, so a URL cannot be cleared back to "".
        if(!TextUtils.isEmpty(jniUrl1)){
            Config.jniUrl1 = jniUrl1;
        }
        if(!TextUtils.isEmpty(jniUrl2)){
            Config.jniUrl2 = jniUrl2;
        }
    }

}

/*
 * Source-only annotation holding, as implicit static constants, the key name WIFI_MAC and an empty
 * default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: wifi物理地址
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WifiMacKey {
    String key = "WIFI_MAC";
    String defaultValue = "";
}

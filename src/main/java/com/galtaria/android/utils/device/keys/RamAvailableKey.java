/*
 * Source-only annotation holding, as implicit static constants, the key name RAM_AVAILABLE and an
 * empty default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 可用内存
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RamAvailableKey {
    String key = "RAM_AVAILABLE";
    String defaultValue = "";
}

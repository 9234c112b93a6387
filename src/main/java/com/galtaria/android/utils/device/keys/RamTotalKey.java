/*
 * Source-only annotation holding, as implicit static constants, the key name RAM_TOTAL and an
 * empty default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 总内存
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RamTotalKey {
    String key = "RAM_TOTAL";
    String defaultValue = "";
}

/*
 * Source-only annotation holding, as implicit static constants, the key name CPU and a fixed
 * non-empty default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: cpu型号
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CpuKey {
    String key = "CPU";
    String defaultValue = "0000000000000000";
}

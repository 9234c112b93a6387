/*
 * Source-only annotation holding, as implicit static constants, the key name LAC and an empty
 * default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 位置区码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LacKey {
    String key = "LAC";
    String defaultValue = "";
}

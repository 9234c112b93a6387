/*
 * Source-only annotation holding, as implicit static constants, the key name CID and an empty
 * default.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 基站标号
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CidKey {
    String key = "CID";
    String defaultValue = "";
}

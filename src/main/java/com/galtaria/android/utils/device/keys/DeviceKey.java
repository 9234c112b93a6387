/*
 * Source-only annotation holding one implicit static constant, the key name, and no default value.
 */
package com.galtaria.android.utils.device.keys;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 设备信息
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceKey {
    String key = "best_device";
}

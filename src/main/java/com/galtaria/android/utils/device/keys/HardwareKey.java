/*
 * Source-only annotation holding the key name and Build.HARDWARE, which is read when the
 * interface's constants are initialized.
 */
package com.galtaria.android.utils.device.keys;

import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc: 硬件型号
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HardwareKey {
    String key = "HARDWARE";
    String hardwareModel = Build.HARDWARE;
}

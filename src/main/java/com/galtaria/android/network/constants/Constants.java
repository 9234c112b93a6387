/*
 * Holds the shared network log tag; SOURCE retention drops the annotation at compile time.
 */
package com.galtaria.android.network.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Constants {
    String TAG = "best-pay-net";
}

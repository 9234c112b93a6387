/*
 * Each static method here has an empty body, so initializing, adding or clearing interceptors
 * through it changes nothing.
 */
package com.galtaria.android.network.interceptors;

import com.galtaria.android.networkbase.interceptor.BestNetInterceptor;

@Deprecated
public class BestNetInterceptorManager {

    public static void initDefault() { }

    public static void addInterceptor(BestNetInterceptor interceptor) { }

    public static void clearInterceptors() { }
}

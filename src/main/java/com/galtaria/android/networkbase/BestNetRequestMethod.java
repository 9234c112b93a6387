package com.galtaria.android.networkbase;

/**
 * 请求的 method
 *
 */

public class BestNetRequestMethod {
    /**
     * 0 get请求
     */
    public static final int HTTP_GET = 0;
    /**
     * 1 HTTP_POST post请求
     */
    public static final int HTTP_POST = 1;

}

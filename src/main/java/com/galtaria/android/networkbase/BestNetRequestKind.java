package com.galtaria.android.networkbase;

/**
 * 请求的同步/异步方式
 *
 */

public class BestNetRequestKind {
    /**
     * 0 Http 异步
     */
    public static final int HTTP_ASYN = 0;
    /**
     * 1 Http 同步
     */
    public static final int HTTP_SYN = 1;
}

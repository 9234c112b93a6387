/*
 * Groups internal error code strings as fields of one type, where each value matches its own field
 * name.
 */
package com.galtaria.android.network.utils;

/**
 * As an annotation type, its fields are implicitly public static final, so callers read them as
 * InnerErrorCode.X without any instance.
 */
public @interface InnerErrorCode {
    /**
     * 获取账户信息失败
     */
    String INNER_ERROR_PFINFO = "INNER_ERROR_PFINFO";
    /**
     * 找不到风控信息
     */
    String INNER_ERROR_00000 = "INNER_ERROR_00000";
    /**
     * 找不到sessionKey
     */
    String INNER_ERROR_00001 = "INNER_ERROR_00001";
    /**
     * 系统错误
     */
    String INNER_ERROR_00002 = "INNER_ERROR_00002";
    /**
     * 此号码尚未进行实名认证或认证已过期
     */
    String INNER_ERROR_00003 = "INNER_ERROR_00003";
    /**
     * 系统错误
     */
    String INNER_ERROR_00004 = "INNER_ERROR_00004";
    String INNER_ERROR_00005 = "INNER_ERROR_00005";
    /**
     * 用户发生变化
     */
    String INNER_ERROR_USER_CHANGE = "INNER_ERROR_USER_CHANGE";

}

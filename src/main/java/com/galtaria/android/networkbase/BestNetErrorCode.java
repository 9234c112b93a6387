package com.galtaria.android.networkbase;

/**
 * 网络错误统一代码
 *
 */
public final class BestNetErrorCode {
    /**
     * 1
     */
    public static final int FAILED_NO_NET = 0x1;
    /**
     * 2
     */
    public static final int FAILED_NET_ERROR = 0x2;

    /**
     * 3
     */
    public static final int FAILED_NET_TIMEOUT = 0x3;
    /**
     * 4
     */
    public static final int RUN_ERROR = 0x4;


    /**
     * 网络异常，请检查网络设置
     */
    public static final String no_net_error = "网络异常，请检查网络设置";
    /**
     * 网络不给力
     */
    public static final String net_error = "网络不给力";
    /**
     * 系统繁忙或网络异常，请稍后再试
     */
    public static final String socket_conect_timeout = "系统繁忙或网络异常，请稍后再试";
    /**
     * 请求连接超时
     */
    public static final String session_timeout = "请求连接超时";

    /**
     * 服务异常，请稍候重试 接口出错 或 异常
     */
    public static final String OTHER_ERROR = "服务异常，请稍候重试";


    /**
     * 该版本不可用
     */
    public static final String ERRORCODE_UNUSEABLE_VERSION = "HC100000";
    /**
     * codekey不符
     */
    public static final String ERRORCODE_CODEINVALID = "100003";
    /**
     * 可以根据此状态码清空eCode
     */
    public static final String ERRORCODE_SESSION_FAIL = "100005";
    /**
     * 可以根据此状态码清空eCode（ECODE 过期）
     */
    public static final String ERROR_CODE_SESSION_$FAIL = "100008";
}

/*
 * Holds the settings of one network request as public mutable fields that callers set directly.
 * The initialisers give the defaults: base URL on, SSL on, timeout off, service version 1.0 and
 * encyType C003; the remaining flags start false.
 */
package com.galtaria.android.networkbase;

/**
 * 网络通用配置
 */
public class BestNetBaseConfig {
    /**
     * 1.0版本服务端接口
     */
    public static final String SERVICE_VERSION_1 = "1.0";
    /**
     * 2.0版本服务端接口
     */
    public static final String SERVICE_VERSION_2 = "2.0";
    /**
     * 是否使用session key
     */
    public boolean useSessionKey;
    /**
     * 加密方式，允许外面调整
     */
    public String encryptKind;
    /**
     * 风控方式，允许外面调整
     */
    public String riskKind;
    /**
     * 是否采用双次请求机制调用接口，true 采用，false不采用，默认为 false
     */
    @Deprecated
    public boolean useDoubleRequest;
    /**
     * 是否使用通用地址，默认为true
     */
    public boolean useBaseUrl = true;
    /**
     * 用于请求消息的通讯性公共模块
     */
    public boolean useComm;
    /**
     * 请求超时长
     */
    public long timeout;
    /**
     * Starts true and, like every field here, is read and written directly with no accessor.
     */
    public boolean riskOverride = true;
    /**
     * 接口协议版本号(其实是区分路径)
     */
    public String serviceVersion = SERVICE_VERSION_1;
    /**
     * C003 RSA C002 AES
     */
    public String encyType = "C003";

    //是否使用SSL
    public boolean is_Ssl = true;
    //是否启用超时
    public boolean enableTimeout = false;


}

package com.galtaria.android.network.encrypt;

/**
 * description: 加密方式限定
 *
 */
public class BestNetEncryptEum {

    //获取随机秘钥 废弃
    @Deprecated
    public static final String GetNonce = "GetNonce";

    //获取公钥
    @Deprecated
    public static final String EncodeRequest = "EncodeRequest";

    //由服务端提供随机秘钥加密方式
    public static final String SHEILD_ENCRPYT = "_SHEILD_ENCRYPT";
}

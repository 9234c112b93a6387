package com.galtaria.android.network.encrypt;

import com.galtaria.android.network.encrypt.des3encoder.ThreeDes;

/**
 * description: 解密工具
 */
public final class DecryptUtils {

    /**
     * 使用RSA算法解密
     *
     * @param decryptString 加密字符串
     * @param privateKey    私钥
     * @return String 解密字符串
     */
    public static String RSADecode(String decryptString, String privateKey)
            throws Exception {
        return RSA.decrypt(decryptString, privateKey, "UTF-8");
    }

    /**
     * AES解密
     *
     * @param content   加密字符串
     * @param secondKey 密钥
     * @return String 解密字符串
     */
    public static String AESDecode(String content, String secondKey) throws Exception {

        return AESDecode(content, secondKey, Security.AES_CIPHER_ALGORITHM_CBC);
    }

    /**
     * AES解密
     *
     * @param content     加密字符串
     * @param secondKey   密钥
     * @param cipherMedel 加密模式和补码模式(必须和加密一致)
     * @return String 解密字符串
     */
    public static String AESDecode(String content, String secondKey,
                                   String cipherMedel) throws Exception {
        return AESDecode(content, secondKey, cipherMedel, Security.DEFAULT_IV);
    }

    /**
     * AES解密
     *
     * @param content       加密字符串
     * @param secondKey     密钥
     * @param cipherMedel   加密模式和补码模式(必须和加密一致)
     * @param vecterIv      补码
     * @return String 解密字符串
     */
    public static String AESDecode(String content, String secondKey,
                                   String cipherMedel, byte[] vecterIv) throws Exception {

        return AES256.AES_Decode(content, secondKey, cipherMedel, vecterIv);
    }

    /**
     * 3DES解密
     *
     * @param content   加密字符串
     * @param secondKey 密钥
     * @return String 解密字符
     */
    public static String ThreeDesDecode(String content, String secondKey) throws Exception {
        return ThreeDesDecode(content, secondKey, Security.DES_CIPHER_ALGORITHM_CBC);
    }

    /**
     * 3DES解密
     *
     * @param cipherMedel 加密模式和补码模式(必须和加密一致)
     * @param content     加密字符串
     * @param secondKey   密钥
     * @return String 解密字符
     */
    public static String ThreeDesDecode(String content, String secondKey,
                                        String cipherMedel) throws Exception {
        return ThreeDesDecode(content, secondKey, cipherMedel, Security.THREE_DES_DEFAULT_IV);
    }

    /**
     * 3DES解密
     *
     * @param content     加密字符串
     * @param secondKey   密钥
     * @param algorithm   转换的名字
     * @param vecterIv    补码
     * @return String 解密字符
     */
    public static String ThreeDesDecode(String content, String secondKey,
                                        String algorithm, byte[] vecterIv) throws Exception {

        return ThreeDes.desDecrypt(content, secondKey, algorithm, vecterIv);
    }
}

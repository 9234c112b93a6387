/*
 * Encrypts and decrypts strings with AES under a caller-chosen transformation, using the key
 * string's UTF-8 bytes as the raw key and a caller-supplied IV. AES_Decode reverses AES_Encode's
 * Base64 output only with the same key, transformation and IV.
 */
package com.galtaria.android.network.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256 {

    /**
     * * 加密算法AES
     */
    static final String KEY_ALGORITHM = "AES";

    public static String AES_Encode(String content, String key, String algorithm,
                                    byte[] ivBytes) throws Exception {

        byte[] contentBytes = content.getBytes("UTF-8");

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        // The key's UTF-8 byte length must be 16, 24 or 32, so a 32-character ASCII key gives
        // AES-256; any other length makes init throw.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"),
                KEY_ALGORITHM);

        Cipher cp = Cipher.getInstance(algorithm);

        cp.init(Cipher.ENCRYPT_MODE, keySpec, iv);

        byte[] byteResult = cp.doFinal(contentBytes);

        return Base64.encode(byteResult);
    }


    // 解密必须的字符串
    public static String AES_Decode(String aesDecodeRequest, String decryptKey,
                                    String algorithm, byte[] ivBytes) throws Exception {
        byte[] aesEncodeResult = Base64.decode(aesDecodeRequest);

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        // 选定加密算法，生成对应的密钥
        SecretKeySpec secretKey = new SecretKeySpec(decryptKey.getBytes("UTF-8"),
                KEY_ALGORITHM);

        // 生成密码器
        Cipher cipher = Cipher.getInstance(algorithm);

        // 用密码器的解密模式来初始化
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        // A wrong key, IV or transformation usually surfaces here as an exception, not as garbled
        // text.
        byte[] result = cipher.doFinal(aesEncodeResult);

        return new String(result, "UTF-8");
    }
}

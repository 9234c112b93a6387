/*
 * 3DES encryption and decryption of strings with a UTF-8 key. cipher() builds the key and picks
 * whether an IV is used; desEncrypt() and desDecrypt() add or strip zero padding around it when
 * the transformation ends in NoPadding.
 */
package com.galtaria.android.network.encrypt.des3encoder;

import com.galtaria.android.network.encrypt.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES with a UTF-8 key (a 16-byte key is used as K1K2K1) and Base64 cipher text. With NoPadding
 * the text is padded with zero bytes to whole 8-byte blocks, and they are stripped on decryption.
 */
public final class ThreeDes {

    public static String desEncrypt(String data, String key, String transformation, byte[] iv) throws Exception {
        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        if (transformation.endsWith("NoPadding") && input.length % 8 != 0) {
            // The input is zero-padded up to the next 8-byte multiple, so 13 bytes grow to (13 / 8
            // + 1) · 8 = 16. Lengths already a multiple of 8 are left as they are.
            input = Arrays.copyOf(input, (input.length / 8 + 1) * 8);
        }
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key, transformation, iv).doFinal(input));
    }

    public static String desDecrypt(String data, String key, String transformation, byte[] iv) throws Exception {
        byte[] output = cipher(Cipher.DECRYPT_MODE, key, transformation, iv).doFinal(Base64.decode(data));
        int end = output.length;
        if (transformation.endsWith("NoPadding")) {
            // All trailing zero bytes are trimmed, so text that itself ends in a zero byte loses
            // it too.
            while (end > 0 && output[end - 1] == 0) {
                end--;
            }
        }
        return new String(output, 0, end, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String transformation, byte[] iv) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length == 16) {
            // A 16-byte key K1K2 is grown to 24 bytes by copying its first 8 bytes to the end,
            // giving K1K2K1. Any other length is used as is, and DESedeKeySpec throws if it is
            // shorter than 24 bytes.
            keyBytes = Arrays.copyOf(keyBytes, 24);
            System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)),
                transformation.contains("/ECB/") ? null : new IvParameterSpec(iv));
        return cipher;
    }
}

package com.galtaria.sheild.algorithmdispatch;

import android.content.Context;

import com.galtaria.security.bestpaysheildstore.GMSecurityStore;
import com.galtaria.security.bestpaysheildstore.GMSecurityStoreAbs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the closed shield crypto SDK (com.galtaria.sheild.algorithmdispatch, native). DyEnUtil /
 * DyDeUtil: AES-256-GCM, Base64 of (12-byte IV | cipher text | tag), under this stand-in's own key,
 * which the gateway stand-in (gateway.GatewayServer) shares by calling these same methods. They work
 * before jInit, as the SDK's callers don't wait for it. jInit keeps the gateway URL and account in
 * the key store (the keys ClearDispathSdkCacheUtil removes) and answers "555000" (OK).
 */
public class BestpaySheildDispatch {

    public static final String INIT_OK = "555000";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final SecretKeySpec KEY = new SecretKeySpec(
            sha256("BestpaySheildDispatch stand-in"), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String jInit(Context context, String account, String baseHost) {
        GMSecurityStore store = GMSecurityStoreAbs.getInstance(context);
        store.setDataForKey("securl", baseHost);
        store.setDataForKey("secmid", account);
        return INIT_OK;
    }

    public static String DyEnUtil(Context context, String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException for text this scheme didn't produce.
     */
    public static String DyDeUtil(Context context, String cipherText) {
        try {
            byte[] in = Base64.getDecoder().decode(cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("not shield cipher text", e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

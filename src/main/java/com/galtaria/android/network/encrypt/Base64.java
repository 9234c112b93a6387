/*
 * Thin wrapper over java.util.Base64: encoding uses the standard alphabet with no line breaks,
 * while decoding uses the MIME decoder, which skips line separators and other characters outside
 * the alphabet.
 */
package com.galtaria.android.network.encrypt;

/**
 * Base64, standard alphabet, no line breaks.
 */
public final class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}

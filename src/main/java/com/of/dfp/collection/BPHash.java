/*
 * Turns a string or byte array into its SHA-1 digest as lowercase hex, 40 characters for the
 * 20-byte digest.
 */
package com.of.dfp.collection;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BPHash {

    /**
     * The string overload encodes with the platform default charset through getBytes, so non-ASCII
     * input can hash differently under different charsets.
     */
    static String sha1(String input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA1");
        byte[] result = mDigest.digest(input.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) then keeps two with any
            // leading zero, so byte 0x0a gives "10a" and then "0a".
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    static String sha1(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA1");
        byte[] result = mDigest.digest(input);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}

/*
 * Encrypts or decrypts a whole string with RSA by cutting its bytes into blocks that fit the key
 * and joining the results. encrypt() reads a Base64 X.509 public key and returns Base64; decrypt()
 * reads a Base64 PKCS#8 private key and Base64 input.
 */
package com.galtaria.android.network.encrypt;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with Base64 keys (public: X.509, private: PKCS#8) and Base64 cipher text;
 * data longer than one block is done block by block.
 */
public final class RSA {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encrypt(String data, String publicKey, String charset) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
        // PKCS#1 v1.5 padding takes 11 bytes of each block. A 2048-bit key gives 256 − 11 = 245
        // plain bytes per block, so 500 bytes become 245 + 245 + 10, encrypted to three 256-byte
        // blocks.
        int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        return Base64.encode(run(Cipher.ENCRYPT_MODE, key, data.getBytes(charset), block));
    }

    public static String decrypt(String data, String privateKey, String charset) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
        // Each cipher block is one full modulus long, 256 bytes for a 2048-bit key, so the input
        // is split on those bounds.
        int block = ((RSAKey) key).getModulus().bitLength() / 8;
        return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(data), block), charset);
    }

    private static byte[] run(int mode, Key key, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // doFinal() returns the cipher to its initialised state, so one Cipher serves every block.
        // Empty input skips the loop and yields an empty result.
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}

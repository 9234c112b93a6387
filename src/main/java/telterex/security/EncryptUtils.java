/*
 * Static hashing and encryption helpers: MD5 over strings or whole files, SHA-256 as lowercase
 * hex, and RSA, AES and triple-DES encryption that delegate to library classes. The AES and
 * triple-DES overloads form chains where each shorter form fills in a default mode or IV and
 * forwards to the four-argument version, so the defaults live in one place.
 */
package telterex.security;

import com.galtaria.android.network.encrypt.Security;
import com.galtaria.android.network.encrypt.des3encoder.ThreeDes;

import com.galtaria.android.utils.util.IOUtil;
import telterex.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    /**
     * md5
     */
    public static String md5(String data) throws Exception {
        return MD5.md5Digest(data);
    }

    /**
     * MD5小写加密
     * @param data
     * @return
     */
    public static String md5Lower(String data) {
        String str = "md5";
        try {
            // Any exception from md5 leaves the initial value in place, so this method never
            // throws.
            str = md5(data).toLowerCase();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * md5
     */
    public static String md5(File data) throws IOException {
        MessageDigest instance = null;
        FileInputStream fis = null;
        FileChannel channel = null;
        try {
            instance = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(data);
            channel = fis.getChannel();
            // The whole file, from offset 0 to its current length, is mapped read-only and fed to
            // the digest in one update.
            ByteBuffer byteBuffer = channel
                    .map(FileChannel.MapMode.READ_ONLY, 0, data.length());
            instance.update(byteBuffer);
            return MD5.byteArrayToHexString(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked; I/O errors still surface as
            // IOException.
            throw new RuntimeException(e);
        } finally {
            // Both the stream and its channel are closed on every path, success or failure.
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(channel);
        }
    }

    /**
     * sha256 加密
     */

    public static String SHA256Encrypt(String data) {
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (sha != null) {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across platforms.
            sha.update(data.getBytes());
            byte[] byteBuffer = sha.digest();
            return getDigestStr(byteBuffer);
        }
        // Reached only when SHA-256 is unavailable, in which case callers receive null.
        return null;
    }

    private static String getDigestStr(byte[] strtemp) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strtemp.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead of
            // a sign-extended value.
            String shaHex = Integer.toHexString(strtemp[i] & 0xFF);
            // Single-digit values are zero-padded, e.g. 0x0A gives "a" then "0a", so a 32-byte
            // SHA-256 digest always yields 64 characters.
            if (shaHex.length() == 1) {
                sb.append("0");
            }
            sb.append(shaHex);
        }
        return sb.toString();
    }

    /**
     * RSA 加密
     */
    public static String RSAEncode(String data, String key) throws Exception {
        return com.galtaria.android.network.encrypt.RSA.encrypt(data, key, "UTF-8");
    }

    /**
     * AES 加密,默认 AES/CBC/PKCS5Padding
     * @param data
     * @param key
     * @return
     * @throws Exception
     */
    public static String AESEncode(String data, String key) throws Exception {
        // Forwards with the CBC/PKCS5 transformation; the three-argument overload then supplies
        // Security.DEFAULT_IV.
        return AESEncode(data, key, "AES/CBC/PKCS5Padding");
    }

    /**
     * AES 加密,指定加密方式
     * @param data
     * @param key
     * @param mode
     * @return
     * @throws Exception
     */
    public static String AESEncode(String data, String key, String mode) throws Exception {
        return AESEncode(data, key, mode, Security.DEFAULT_IV);
    }

    /**
     * AES 加密 ,指定偏移量
     * @param data
     * @param key
     * @param mode
     * @param iv
     * @return
     * @throws Exception
     */
    public static String AESEncode(String data, String key, String mode, byte[] iv) throws Exception {
        return com.galtaria.android.network.encrypt.AES256.AES_Encode(data, key, mode, iv);
    }

    /**
     * 3des加密,默认 DESede/CBC/NoPadding
     * @param data
     * @param key
     * @return
     * @throws Exception
     */
    public static String ThreeDes(String data, String key) throws Exception {
        // Defaults to DESede in CBC mode without padding and forwards; the next overload supplies
        // Security.THREE_DES_DEFAULT_IV.
        return ThreeDes(data, key, "DESede/CBC/NoPadding");
    }


    /**
     * 3des加密,指定加密方式
     * @param data
     * @param key
     * @param mode
     * @return
     * @throws Exception
     */
    public static String ThreeDes(String data, String key, String mode) throws Exception {
        return ThreeDes(data, key, mode, Security.THREE_DES_DEFAULT_IV);
    }

    /**
     * 3des加密, 指定加密方式，偏移量
     * @param data
     * @param key
     * @param mode
     * @param iv
     * @return
     * @throws Exception
     */
    public static String ThreeDes(String data, String key, String mode, byte[] iv) throws Exception {
        return ThreeDes.desEncrypt(data, key, mode, iv);
    }
}

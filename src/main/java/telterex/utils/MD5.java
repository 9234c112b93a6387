package telterex.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要, 小写十六进制
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5Digest(String data) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        return byteArrayToHexString(digest.digest(data.getBytes("UTF-8")));
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}

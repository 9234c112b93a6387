package telterex.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    /** 标题中不应出现的符号 */
    private static final Pattern SPECIAL_CHAR = Pattern.compile("[`~@#$%^&*=+|{}\\[\\]<>\\\\]");

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 是否含有特殊字符
     */
    public static boolean isSpecialChar(String str) {
        return str != null && SPECIAL_CHAR.matcher(str).find();
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString(int length) {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 图片流转 base64
     */
    public static String changeImageToBase64(ByteArrayOutputStream outputStream) {
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 去掉 base64 字符之外的字符
     */
    public static String deleteInvalidCharacter(String str) {
        return str == null ? null : str.replaceAll("[^A-Za-z0-9+/=]", "");
    }
}

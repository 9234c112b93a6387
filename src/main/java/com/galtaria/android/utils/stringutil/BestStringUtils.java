package com.galtaria.android.utils.stringutil;

import android.text.TextUtils;

/**
 * desc: 字符串相关工具类
 * 证件类型脱敏规则：身份证只显示前两位和后两位，中间以*号代替。
 */

public class BestStringUtils {

    /**
     * 通用脱敏方法
     *
     * @param source    源字符串
     * @param maskStr   脱敏使用的字符
     * @param prefixLen 保留开头字符长度
     * @param suffixLen 保留结尾字符长度
     * @return 脱敏后的字符串
     */
    private static String mask(String source, String maskStr, int prefixLen, int suffixLen) {
        // Empty input gives "", whitespace-only input comes back untouched, and anything else is
        // trimmed before length checks.
        if (TextUtils.isEmpty(source)) {
            return "";
        } else {
            if (source.trim().length() == 0) {
                return source;
            } else {
                source = source.trim();
                // Input too short to hide anything is returned in full. For example a 10-char card
                // number with 6+4 kept comes back unmasked.
                if (source.length() <= (prefixLen + suffixLen)) {
                    return source;
                } else {
                    int length = source.length();
                    StringBuilder result = new StringBuilder();
                    result.append(source.substring(0, prefixLen));

                    // One maskStr is added per hidden char. For example "13812345678" with 3/3
                    // gives "138*****678".
                    for (int i = 0; i < length - (prefixLen + suffixLen); i++) {
                        result.append(maskStr);
                    }
                    result.append(source.substring(source.length() - suffixLen));
                    return result.toString();
                }
            }
        }
    }

    /**
     * 脱敏银行卡号
     *
     * @param bankNo 银行卡号
     * @return 脱敏后的字符串
     */
    public static String bankCardNoDesens(String bankNo) {
        return mask(bankNo, "*", 6, 4);
    }

    /**
     * 脱敏证件号
     *
     * @param certNo 证件号
     * @return 脱敏后的字符串
     */
    public static String idCardNoDesens(String certNo) {
        return mask(certNo, "*", 2, 2);
    }

    /**
     * 脱敏手机号
     *
     * @param phone 手机号
     * @return 脱敏后的字符串
     */
    public static String mobileNoDesens(String phone) {
        return mask(phone, "*", 3, 3);
    }

    /**
     * 脱敏姓名
     *
     * @param name 真实名称
     * @return 脱敏后的姓名
     */
    public static String nameDesens(String name) {
        // Only the last two chars are kept, then all but the final one is masked. For example
        // "ABC" becomes "BC", then "*C". A one-char name comes back as is.
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 2) {
                //尾部2个字符参与脱敏
                name = name.substring(name.length() - 2);
            }
        }
        return mask(name, "*", 0, 1);
    }
}

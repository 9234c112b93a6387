package telterex.utils;

import android.text.TextUtils;

/**
 * 手机号校验: a mainland mobile number is 11 digits starting with 1, written with any spaces,
 * dashes or brackets and an optional 86 / +86 / 0086 country code.
 */
public class PhoneVerifyUtils {

    public static boolean verifyPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return filterUnNumber(phone).matches("1\\d{10}");
    }

    /**
     * Keeps the digits only, without the country code: "+86 138-0013-8000" gives "13800138000".
     */
    public static String filterUnNumber(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 15 && digits.startsWith("0086")) {
            digits = digits.substring(4);
        } else if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}

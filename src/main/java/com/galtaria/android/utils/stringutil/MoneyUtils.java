/*
 * Money helpers on decimal strings built on BigDecimal: fen-to-yuan conversion by dividing by 100
 * and yuan-to-fen by multiplying by 100, rounding and padding to fixed decimals, exact add,
 * subtract and multiply, rounded divide, comma grouping and Chinese capital numerals. Everything
 * is static, with no shared state. Most public methods first check the string with
 * StringUtils.isNullOrEmpty and VerifyUtils.validateAmount and throw a plain Exception, while
 * formatFenToYuan catches that and returns a fallback. The double overloads pass String.valueOf of
 * the value to the string version.
 */
package com.galtaria.android.utils.stringutil;

import android.text.TextUtils;

import com.galtaria.android.utils.verify.VerifyUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式化金额 工具类
 *
 */
public final class MoneyUtils {

    /**
     * double差计算
     *
     * @param value1
     * @param value2
     * @return
     */
    private static double subtractDoubles(double value1, double value2) {
        // new BigDecimal(double) keeps the exact binary value, and only the difference is rounded:
        // 0.3 minus 0.1 is 0.19999999999999998..., which rounds to 0.20 and returns 0.2.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        BigDecimal b3 = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        return b3.doubleValue();
    }


    /**
     * 字符转换大写
     *
     * @param numCh
     * @return
     */
    private static String charToChinese(char numCh) {
        // Spells one character with no place unit; any character other than a digit, '-' or '.'
        // yields the empty string and so drops out.
        switch (numCh) {
            case '-':
                return "负";
            case '0':
                return "零";
            case '1':
                return "壹";
            case '2':
                return "贰";
            case '3':
                return "叁";
            case '4':
                return "肆";
            case '5':
                return "伍";
            case '6':
                return "陆";
            case '7':
                return "柒";
            case '8':
                return "捌";
            case '9':
                return "玖";
            case '.':
                return "点";
            default:
                return "";
        }
    }

    /**
     * 转为普通字符串
     *
     * @param d
     * @return
     */
    private static String doubleToPlainString(double d) {
        // String.valueOf may give scientific notation, which toPlainString expands: 1.2345678E7
        // becomes "12345678", while 1234.0 stays "1234.0".
        BigDecimal bd = new BigDecimal(String.valueOf(d));
        return bd.toPlainString();
    }

    /**
     * string转换大写
     *
     * @param numStr
     * @return
     */
    private static String stringToChinese(String numStr) {
        String result = "";
        // Blank input returns ""; otherwise each character is spelled on its own, so "-12.5" gives
        // 负壹贰点伍.
        if (TextUtils.isEmpty(numStr.trim())) {
            return result;
        }
        StringBuilder sb = new StringBuilder();
        char[] rmbNum = numStr.toCharArray();
        int len = numStr.length();
        for (int i = 0; i < len; i++) {
            sb.append(MoneyUtils.charToChinese(rmbNum[i]));
        }
        result = sb.toString();
        return result;
    }

    /**
     * 分转换为元
     *
     * @param amount 输入分金额
     * @param scale  保留小数位数
     * @return
     */
    private static BigDecimal fenToYuanDecimal(String amount, int scale) {
        // Dividing by 100 always terminates, so the exact divide cannot throw. Scale 0 skips
        // rounding and keeps the natural scale: "12345" gives 123.45, "5" gives 0.05, "100" gives 1.
        BigDecimal bigDecimal = new BigDecimal(amount).divide(new BigDecimal("100"));
        // A nonzero scale rounds HALF_UP: "12345" with scale 1 gives 123.5, with scale -1 gives
        // 120.
        if (scale != 0) {
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return bigDecimal;
    }

    /**
     * 加法
     *
     * @param amount1 可以是正负数
     * @param amount2 可以是正负数
     * @return
     */
    public static String add(String amount1, String amount2) throws Exception {
        // An operand that is empty or fails validateAmount throws before parsing; the exact sum
        // keeps the larger scale, so "1.50" plus "2" gives "3.50".
        if (StringUtils.isNullOrEmpty(amount1) || !VerifyUtils.validateAmount(amount1)) {
            throw new Exception("无效的金额格式");
        } else if (StringUtils.isNullOrEmpty(amount2) || !VerifyUtils.validateAmount(amount2)) {
            throw new Exception("无效的金额格式");
        }
        return new BigDecimal(amount1).add(new BigDecimal(amount2)).toPlainString();

    }

    /**
     * 转换中文大写
     * @param numberOfMoney 可正可负
     * @return
     * @throws Exception
     */
    private static String toChineseAmount(String numberOfMoney) throws Exception {
        if (StringUtils.isNullOrEmpty(numberOfMoney) || !VerifyUtils.validateAmount(numberOfMoney)) {
            throw new Exception("非数字金额，无法转换");
        }
        String sPrefix = "";
        if (TextUtils.isEmpty(numberOfMoney)) {
            return "";
        }
        // The sign is held as a 负 prefix and added only to the final result; replace removes every
        // '-'.
        if (numberOfMoney.startsWith("-")) {
            sPrefix = "负";
            numberOfMoney = numberOfMoney.replace("-", "");
        }
        if (numberOfMoney.startsWith(".")) {
            numberOfMoney = "0" + numberOfMoney;
        }

        if (!VerifyUtils.validateAmount(numberOfMoney)) {
            return "";
        }
        // Two fixed decimals give the layout the unit table needs, with point, tenths and
        // hundredths last: "1005.6" becomes "1005.60".
        numberOfMoney = removeWhitespace(MoneyUtils.formatDoubleTwoDecimals(numberOfMoney));
        String sCNLetter = "零壹贰叁肆伍陆柒捌玖";
        // Units by position from the right: 分, 角, a space for the point and one for the units
        // digit, then 拾 to 万; input longer than 16 characters (over 13 integer digits) runs past
        // the table and substring throws.
        String sUnit = "分角  拾佰仟万拾佰仟亿拾佰仟万";
        String sReturn = "";
        int j = numberOfMoney.length();

        // Builds right to left, so "1005.60" yields 壹仟零佰零拾伍点陆角零分.
        for (int i = 0; i < j; ++i) {
            String sTemp = numberOfMoney.substring(j - i - 1, j - i);
            if (!".".equals(sTemp)) {
                sTemp = sCNLetter.substring(Integer.valueOf(sTemp).intValue(), Integer.valueOf(sTemp).intValue() + 1);
            } else {
                sTemp = "点";
            }
            sTemp = sTemp + sUnit.substring(i, i + 1);
            sTemp = removeWhitespace(sTemp);
            sReturn = sTemp + sReturn;
        }

        // Repeats the rules until a pass makes no replacement, since one rewrite can expose
        // another; for "1005.60" the first pass gives 壹仟零伍点陆角 plus a space, and the second changes
        // nothing.
        while (true) {
            int nFlag = 0;
            // Rewrites 拾零万, a digit, 仟 into 拾万零, the digit, 仟; index +4 is the character after
            // that digit. For 105000 this leads to 壹拾万零伍仟圆.
            if (sReturn.indexOf("拾零万零仟") < 0 && sReturn.indexOf("拾零万") >= 0 && "仟".equals(sReturn.substring(sReturn.indexOf("拾零万") + 4, sReturn.indexOf("拾零万") + 5))) {
                ++nFlag;
                sReturn = sReturn.toString().replaceFirst("拾零万", "拾万零");
            }

            // Uses > 0, so a 零 at the very start survives: "0.5" ends as 零点伍圆, while "100" loses
            // the 零 before 点.
            if (sReturn.indexOf("零点") > 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零点", "点");
            }

            if (sReturn.indexOf("零拾") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零拾", "零");
            }

            if (sReturn.indexOf("零佰") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零佰", "零");
            }

            if (sReturn.indexOf("零仟") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零仟", "零");
            }

            if (sReturn.indexOf("零万") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零万", "万");
            }

            if (sReturn.indexOf("零亿") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零亿", "亿");
            }

            if (sReturn.indexOf("零零") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零零", "零");
            }

            // A zero fraction becomes a space, stripped at the end, so "100.00" reaches 壹佰点 before
            // that 点 is cut.
            if (sReturn.indexOf("零角零分") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零角零分", " ");
            }

            if (sReturn.indexOf("零分") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零分", " ");
            }

            // A zero tenths before nonzero hundredths keeps one 零: "5.03" ends as 伍点零叁圆.
            if (sReturn.indexOf("零角") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零角", "零");
            }

            if (sReturn.indexOf("零亿零万零点") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零亿零万零点", "亿点");
            }

            if (sReturn.indexOf("亿零万零点") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("亿零万零点", "亿点");
            }

            if (sReturn.indexOf("零亿零万") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零亿零万", "亿");
            }

            if (sReturn.indexOf("零万零点") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("零万零点", "万点");
            }

            if (sReturn.indexOf("万零点") >= 0) {
                ++nFlag;
                sReturn = sReturn.toString().replaceAll("万零点", "万点");
            }

            // When stable, leftover 角 and 分 are dropped so the fraction reads as plain digits,
            // spaces are stripped, and a trailing 点 from a zero fraction is cut before 圆 is added.
            if (nFlag == 0) {
                sReturn = sReturn.replace("角", "").replace("分", "");
                sReturn = removeWhitespace(sReturn.trim());
                j = sReturn.length();
                if ("点".equals(sReturn.substring(j - 1, j))) {
                    sReturn = sReturn.substring(0, j - 1).trim();
                }
                // 拼接负号
                return sPrefix + sReturn + "圆";
            }
        }
    }

    /**
     * 去空格
     *
     * @param str
     * @return
     */
    private static String removeWhitespace(String str) {
        // Null and "" give ""; the pattern also matches empty runs, which changes nothing, so the
        // result is whitespace removed anywhere in the string.
        if (str == null || "".equals(str)) {
            return "";
        }
        return str.replaceAll("\\s*", "");
    }

    /**
     * 分转元
     *
     * @param value
     * @return
     * @throws Exception
     */
    private static double fenToYuanDouble(String value) throws Exception {
        // "12345" returns 123.45, rounded to 2 places in BigDecimal before becoming a double.
        if (StringUtils.isNullOrEmpty(value) || !VerifyUtils.validateAmount(value)) {
            throw new Exception("非数字金额，无法转换");
        }
        BigDecimal amount = fenToYuanDecimal(value, 2);
        return amount.doubleValue();
    }


    /**
     * 除法
     *
     * @param amount1 可以是正负数
     * @param amount2 可以是正负数
     * @return
     */
    public static String dividing(String amount1, String amount2) throws Exception {
        if (StringUtils.isNullOrEmpty(amount1) || !VerifyUtils.validateAmount(amount1)) {
            throw new Exception("无效的金额格式");
        } else if (StringUtils.isNullOrEmpty(amount2) || !VerifyUtils.validateAmount(amount2)) {
            throw new Exception("无效的金额格式");
        }
        // The quotient is rounded to 2 places HALF_UP: "10" / "3" gives "3.33". A zero
        // divisor throws ArithmeticException.
        return new BigDecimal(amount1).divide(new BigDecimal(amount2), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 分转元，转换失败时返回"0"
     *
     * @param amount
     * @return
     */
    private static String fenToYuanOrZero(String amount) {
        // Scale 0 keeps the natural scale, so "250" gives "2.5"; any failure leaves "0".
        String result = "0";
        try {
            result = formatFenToYuanWithFractionDigits(amount, 0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 进行四舍五入操作，保留两位小数
     *
     * @param str
     * @return
     */
    private static String formatDoubleTwoDecimals(String str) {
        // Parsing through BigDecimal makes non-numeric text return null; otherwise "2" gives
        // "2.00" and "3.14159" gives "3.14".
        try {
            BigDecimal amount = new BigDecimal(str);
            return String.format("%.2f", amount.doubleValue());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 格式化成去掉末尾0的字符串
     *
     * @param src
     * @return
     */
    public static String formatByTrimmingZero(final String src) {
        try {
            new BigDecimal(src);
        } catch (Exception e) {
            return src;
        }
        String str = src;
        // Only a '.' after the first character triggers trimming, so "100" keeps its zeros and
        // ".50" is unchanged; "12.500" gives "12.5" and "3.000" gives "3".
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }


    /**
     * 分转元
     *
     * @param amount 输入分金额
     * @return
     */
    public static String formatFenToYuan(double amount) {
        // The double arrives as String.valueOf text, so 1234.0 is passed as "1234.0" and 1.0E7 as
        // "1.0E7".
        return formatFenToYuan(String.valueOf(amount));
    }

    /**
     * 分转元
     *
     * @param amount 输入分金额
     * @return
     */
    public static String formatFenToYuan(String amount) {
        // Falls back to "0.00" on any failure; scale 0 keeps the natural scale, so "12340" gives
        // "123.4", not "123.40".
        String result = "0.00";
        try {
            result = formatFenToYuanWithFractionDigits(amount, 0);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 分转元
     *
     * @param amount 输入分金额
     * @param scale  保留小数位数
     * @return
     * @throws Exception
     */
    public static String formatFenToYuanWithFractionDigits(String amount, int scale) throws Exception {
        // Unlike formatFenToYuan this throws on invalid input; ("12345", 0) gives "123.45".
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("非数字金额，无法转换");
        }
        BigDecimal bigDecimal = fenToYuanDecimal(amount, scale);
        return bigDecimal.toPlainString();
    }

    /**
     * 分转元，保留2位小数
     *
     * @param amount 输入分金额
     * @return
     * @throws Exception
     */
    public static String formatFenToYuanWithTwoDecimals(double amount) throws Exception {
        return formatFenToYuanWithTwoDecimals(String.valueOf(amount));
    }

    /**
     * 分转元，保留2位小数
     *
     * @param amount 输入分金额
     * @return
     * @throws Exception
     */
    public static String formatFenToYuanWithTwoDecimals(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("无效的金额格式");
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        // The "0.00" pattern with HALF_UP pads and rounds the exact quotient: "5" gives "0.05",
        // "12345.6" gives "123.46".
        BigDecimal amountBigDecimal = bigDecimal.divide(new BigDecimal("100"));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(amountBigDecimal);
    }

    /**
     * 分转元，不要小数位
     *
     * @param amount 输入分金额
     * @return
     * @throws Exception
     */
    public static String formatFenToYuanWithoutDecimals(double amount) throws Exception {
        return formatFenToYuanWithoutDecimals(String.valueOf(amount));
    }

    /**
     * 分转元，不要小数位
     *
     * @param amount 输入分金额
     * @return
     * @throws Exception
     */
    public static String formatFenToYuanWithoutDecimals(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("无效的金额格式");
        }
        // Pattern "0" drops decimals, rounding halves away from zero: "150" gives "2", "149" gives
        // "1", "-150" gives "-2".
        BigDecimal bigDecimal = new BigDecimal(amount).divide(new BigDecimal("100"));
        DecimalFormat decimalFormat = new DecimalFormat("0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(bigDecimal);
    }

    /**
     * 格式化成制定位数小数
     *
     * @param amount
     * @param scale
     * @return
     */
    public static String formatWithFractionDigits(String amount, int scale) {
        BigDecimal bigDecimal = new BigDecimal(amount);
        // No validation here, so bad text throws NumberFormatException; the decimal is rounded
        // first and String.format only pads, ("7", 2) giving "7.00", with scale as the %.Nf
        // precision, so it must not be negative.
        double amountDouble = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.format("%." + scale + "f", amountDouble);
    }

    /**
     * 格式化成2位小数，四舍五入，不足位补零
     *
     * @param amount
     * @return
     * @throws Exception
     */
    public static String formatWithTwoDecimals(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("非数字金额，无法转换");
        }
        return formatWithFractionDigits(amount, 2);
    }

    /**
     * 格式化成无小数金额，四舍五入
     *
     * @param amount
     * @return
     * @throws Exception
     */
    public static String formatWithoutDecimals(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("非数字金额，无法转换");
        }
        // "2.5" gives "3" and "-2.5" gives "-3", because HALF_UP rounds halves away from zero.
        return formatWithFractionDigits(amount, 0);
    }

    /**
     * 元转分，去小数点，去末尾0
     *
     * @param amount
     * @return
     * @throws Exception
     */
    public static String formatYuanToFen(double amount) throws Exception {
        return formatYuanToFen(String.valueOf(amount));
    }


    /**
     * 元转分，去小数点，去末尾0
     *
     * @param amount
     * @return
     * @throws Exception
     */
    public static String formatYuanToFen(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("无效的金额格式");
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        BigDecimal fenBigDecimal = bigDecimal.multiply(new BigDecimal("100"));
        // The fen value passes through a double and String.valueOf text, so "12.34" gives
        // "1234.0", cut to "1234"; a fractional result such as "0.123" keeps "12.3".
        String fenStr = doubleToPlainString(fenBigDecimal.doubleValue());
        if (fenStr.endsWith(".0")) {
            return fenStr.replace(".0", "");
        }
        if (fenStr.contains(".")) {
            String oldStr = fenStr;
            while (true) {
                if (oldStr.endsWith("0")) {
                    oldStr = oldStr.substring(0, oldStr.length() - 1);
                } else {
                    break;
                }
            }
            return oldStr;
        }
        return fenStr;
    }

    /**
     * 元转分 不要小数位
     *
     * @param amount
     * @return
     */
    public static String formatYuanToFenWithoutDecimals(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("无效的金额格式");
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        // Rounds HALF_UP to whole fen: "12.345" gives "1235", "0.004" gives "0".
        BigDecimal fenBigDecimal = bigDecimal.multiply(new BigDecimal("100"));
        DecimalFormat decimalFormat = new DecimalFormat("0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(fenBigDecimal);
    }

    /**
     * 添加千位符 元为单位
     * @param amount
     * @return
     * @throws Exception
     */
    public static String insertCommaSeparator(String amount) throws Exception {
        if (StringUtils.isNullOrEmpty(amount) || !VerifyUtils.validateAmount(amount)) {
            throw new Exception("非数字金额，无法转换");
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        // Groups by three with up to two unpadded decimals, via a double and DecimalFormat's
        // default HALF_EVEN: "1234567.891" gives "1,234,567.89", "0.125" gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(",###.##");
        return decimalFormat.format(bigDecimal.doubleValue());
    }

    /**
     * 是否是有效的金额
     * @param amount
     * @return
     */
    public static boolean isValid(String amount) {
        // Optional '-', digits, then an optional '.' with digits: "-12.5" matches, while ".5",
        // "12." and "+1" do not.
        Pattern p = Pattern.compile("^(\\-)?[0-9]+(\\.[0-9]+)?$");
        Matcher m = p.matcher(amount);
        return m.matches();
    }

    /**
     * 乘法
     * @param amount1
     * @param amount2
     * @return
     * @throws Exception
     */
    public static String multiply(String amount1, String amount2) throws Exception {
        if (StringUtils.isNullOrEmpty(amount1) || !VerifyUtils.validateAmount(amount1)) {
            throw new Exception("无效的金额格式");
        } else if (StringUtils.isNullOrEmpty(amount2) || !VerifyUtils.validateAmount(amount2)) {
            throw new Exception("无效的金额格式");
        }
        // The exact product keeps the summed scale: "1.5" times "2.25" gives "3.375".
        return new BigDecimal(amount1).multiply(new BigDecimal(amount2)).toPlainString();
    }

    /**
     * 移除逗号分隔符
     * @param amount
     * @return
     */
    public static String removeCommaSeparator(String amount) {
        // Undoes insertCommaSeparator's grouping: "1,234,567.89" gives "1234567.89".
        return amount.replace(",", "");
    }

    /**
     * 减法
     * @param amount1
     * @param amount2
     * @return
     * @throws Exception
     */
    public static String subtracting(String amount1, String amount2) throws Exception {
        if (StringUtils.isNullOrEmpty(amount1) || !VerifyUtils.validateAmount(amount1)) {
            throw new Exception("无效的金额格式");
        } else if (StringUtils.isNullOrEmpty(amount2) || !VerifyUtils.validateAmount(amount2)) {
            throw new Exception("无效的金额格式");
        }
        // The exact difference can be negative: "5" minus "7.25" gives "-2.25".
        return new BigDecimal(amount1).subtract(new BigDecimal(amount2)).toPlainString();
    }
}

package com.galtaria.android.utils.verify;

import java.math.BigDecimal;

public class VerifyUtils {

    /**
     * 金额校验: a signed decimal (".5", "-3", "12.30", "1.0E7") that BigDecimal can read.
     */
    public static boolean validateAmount(String amount) {
        if (amount == null) {
            return false;
        }
        try {
            new BigDecimal(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}

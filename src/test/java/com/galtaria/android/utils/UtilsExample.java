/*
 * Prints the utils library's money, masking, cache-size, intent, colour and JSON helpers applied
 * to fixed inputs, asserting nothing. The only shared state is one Robolectric activity, whose
 * cache directory is filled, measured and cleared in sequence.
 */
package com.galtaria.android.utils;

import android.app.Activity;

import com.galtaria.android.utils.json.GsonConvert;
import com.galtaria.android.utils.stringutil.BestStringUtils;
import com.galtaria.android.utils.stringutil.MoneyUtils;
import com.galtaria.android.utils.util.ColorUtils;
import com.galtaria.android.utils.util.DataCleanManager;
import com.galtaria.android.utils.util.FileUtils;
import com.galtaria.android.utils.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Caller of the utils library: calls the main ones on chosen values and prints the
 * results. Run: mvn -B -q test -Dtest=UtilsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through its lifecycle so it has a cache directory and a
        // package manager for the calls below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("add 19.99 + 0.01 -> " + MoneyUtils.add("19.99", "0.01"));
        System.out.println("dividing 100 / 3 -> " + MoneyUtils.dividing("100", "3"));
        System.out.println("formatFenToYuan 12345 -> " + MoneyUtils.formatFenToYuan("12345"));
        System.out.println("formatYuanToFen 12.34 -> " + MoneyUtils.formatYuanToFen("12.34"));
        System.out.println("insertCommaSeparator 1234567.891 -> " + MoneyUtils.insertCommaSeparator("1234567.891"));
        System.out.println("isValid 1a5 -> " + MoneyUtils.isValid("1a5") + ", isValid 1.5 -> " + MoneyUtils.isValid("1.5"));
        try {
            // The amount carries a non-numeric character, so multiply throws and the message of
            // the exception is printed.
            MoneyUtils.multiply("12元", "2");
        } catch (Exception e) {
            System.out.println("multiply 12元 x 2 -> refused: " + e.getMessage());
        }
        System.out.println("bankCardNoDesens -> " + BestStringUtils.bankCardNoDesens("6222021234567890123"));
        System.out.println("mobileNoDesens -> " + BestStringUtils.mobileNoDesens("13812345678"));
        // Writes 5000 characters under the cache's img directory so the first size printed is
        // non-zero and the clear has something to remove.
        FileUtils.writeFile(activity.getCacheDir() + "/img/a.tmp", String.join("", Collections.nCopies(5000, "x")));
        System.out.println("cache size -> " + DataCleanManager.getTotalCacheSize(activity));
        DataCleanManager.clearAllCache(activity);
        System.out.println("cache size after clearAllCache -> " + DataCleanManager.getTotalCacheSize(activity));
        // No activity has been registered for the dial intent in Robolectric's package manager, so
        // nothing resolves.
        System.out.println("callTelPhone with no dialer -> " + IntentUtils.callTelPhone(activity, "10000"));
        System.out.println("alphaPercent2Hex 50 -> " + ColorUtils.alphaPercent2Hex(50));
        // The string overload of toJsonObject parses the text, and getInt reads the number back.
        System.out.println("GsonConvert -> " + new GsonConvert().toJsonObject("{\"amount\":1250}").getInt("amount"));
    }
}

/*
 * String and number helpers: an MD5 hex digest, two-decimal rounding, lenient number parsing, and
 * a freight price that relies on that rounding.
 */
package com.renritix.post.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * 32位小写十六进制MD5
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so %02x prints exactly two digits,
                // e.g. byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform is required to support MD5 and UTF-8, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static String getDoubleNum(double num) {
        // NaN and infinity have no decimal form, and BigDecimal would throw on them, so they print
        // as "0.00".
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            num = 0;
        }
        // Double.toString gives the shortest decimal, so 2.675 rounds to "2.68"; new
        // BigDecimal(2.675) would see 2.67499… and give "2.67".
        return new BigDecimal(Double.toString(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getDoubleNum(String num) {
        try {
            // Unparsable or null text gives "0.00".
            return getDoubleNum(Double.parseDouble(num));
        } catch (NumberFormatException | NullPointerException e) {
            return getDoubleNum(0);
        }
    }

    /**
     * 读取输入的数字；空的或不是数字（如单独的"."）时得到emptyValue
     */
    public static double parseNumber(String text, double emptyValue) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return emptyValue;
        }
    }

    /**
     * 运费：首重以内收首重价，超出部分每个续重单位（不足按一个计）加收续重价
     */
    public static String getFreightPrice(double weight, double firstMoney, double firstWeight, double addMoney, double addWeight) {
        double price = firstMoney;
        if (weight > firstWeight && addWeight > 0) {
            // Example: weight 3.2, first weight 1 at 10, add weight 1 at 5 gives ceil(2.2) = 3
            // units, so 10 + 15 = "25.00". A non-positive addWeight skips the extra charge.
            price += Math.ceil((weight - firstWeight) / addWeight) * addMoney;
        }
        return getDoubleNum(price);
    }
}

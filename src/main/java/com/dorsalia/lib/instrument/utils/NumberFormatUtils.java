/*
 * Formats floats to a fixed number of decimals and abbreviates counts of ten thousand or more with
 * a "w" suffix.
 */
package com.dorsalia.lib.instrument.utils;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * 格式化 结果保留指定长度的小数
     * @param digit 需要保留几位小数
     * @param value 需要保留几位小数的值
     * @return value保留digit位小数
     */
    public static String formatDecimal(int digit, float value) {
        // The pattern is "#." plus digit zeros: digit 2 gives "#.00", so 3.14159 prints as "3.14".
        // The optional integer digit makes 0.5 with one decimal print as ".5".
        StringBuffer format = new StringBuffer();
        format.append("#.");
        for (int i = 0; i < digit; i++) {
            format.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(format.toString());
        return decimalFormat.format(value);
    }

    public static String formatCount(@NonNull int count) {
        String show = count +"";
        // Counts from 10000 up are divided by 10000 and kept to one decimal, so 12345 becomes
        // "1.2w" while 9999 stays "9999".
        if(count >= 10000) {
            show = formatDecimal(1, ((float) count / 10000f)) + "w";
        }
        return show;
    }

}

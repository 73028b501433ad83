/*
 * Formats a byte count as a short string with a unit, dividing by 1024 while the value is above
 * 900 and choosing the number of decimals by size. FormattedSize uses the same rules but keeps the
 * number and the unit as separate fields.
 */
package com.dalvevan.cleaner.fast.power;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class SizeFormatter {

    /**
     * 格式化数量至带单位字符串
     *
     * @param size 数量
     * @return 格式化字符串
     */
    public static String formatFileSize(long size) {
        String unit = "B";
        float fileSize = size;
        // The 900 threshold moves to the next unit before a number grows past 900; for example,
        // 950 bytes gives 0.93KB, while 500 bytes stays 500B.
        if (fileSize > 900.0f) {
            unit = "KB";
            fileSize = fileSize / 1024.0f;
        }
        if (fileSize > 900.0f) {
            unit = "MB";
            fileSize = fileSize / 1024.0f;
        }
        if (fileSize > 900.0f) {
            unit = "GB";
            fileSize = fileSize / 1024.0f;
        }
        if (fileSize > 900.0f) {
            unit = "TB";
            fileSize = fileSize / 1024.0f;
        }
        if (fileSize > 900.0f) {
            unit = "PB";
            fileSize = fileSize / 1024.0f;
        }
        String formatFileSize;
        // Zero or negative input gives 0B. For example, 52,428,800 bytes becomes 50 after two
        // divisions and prints with one decimal as 50.0MB.
        if (fileSize <= 0.0f) {
            formatFileSize = "0";
        } else if (fileSize < 10.0f) {
            final DecimalFormat format = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            formatFileSize = format.format(fileSize);
        } else if (fileSize < 100.0f) {
            final DecimalFormat format = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            formatFileSize = format.format(fileSize);
        } else {
            // Values of 100 or more are rounded to a whole number; for example, 123.6 gives 124.
            formatFileSize = String.valueOf(Math.round(fileSize));
        }
        return formatFileSize + unit;
    }

}

/*
 * Converts a byte count into a scaled number and a unit once, at construction, and exposes the
 * number, the unit and their joined text as public fields. The scaling and rounding rules are the
 * same as in SizeFormatter.formatFileSize.
 */
package com.dalvevan.cleaner.fast.power;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FormattedSize {

    /**
     * 带单位的文本文本 (e.g. 2.00GB)
     */
    public String text;

    /**
     * 纯数值文本
     */
    public String number;

    /**
     * 单位文本 (e.g. GB MB KB B)
     */
    public String unit = "B";

    /**
     * 将数量转换为带单位文本
     *
     * @param size 数量
     */
    public FormattedSize(long size) {
        float fileSize = size;
        // Each step divides by 1024 only while the value is above 900, so a shown number stays at
        // or below 900; for example, 1000 bytes becomes 0.98KB rather than 1000B.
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

        // Zero or negative sizes print as 0B. Values below 10 get two decimals and values below
        // 100 get one; for example, 2,147,483,648 bytes scales to 2.0 GB and prints as 2.00GB.
        if (fileSize <= 0.0f) {
            number = "0";
        } else if (fileSize < 10.0f) {
            // Locale.ENGLISH symbols force a period as the decimal separator whatever the device
            // locale is.
            final DecimalFormat format = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            number = format.format(fileSize);
        } else if (fileSize < 100) {
            final DecimalFormat format = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            number = format.format(fileSize);
        } else {
            number = String.valueOf(Math.round(fileSize));
        }
        text = number + unit;
    }

}

/*
 * Converts a bytes-per-second figure into a bit rate with a scaled unit. The number is multiplied
 * by 8, then divided by 1024 each time it still exceeds 900, stopping at Pb/S, and a rounded value
 * string is joined to the unit.
 */
package com.dalvevan.cleaner.fast.power;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Speed converted text and value.
 **/
public final class SpeedText {
    public String text;
    public String value;
    public String unit = "b/S";

    public SpeedText(long globalTraffics) {
        // For example, 2,000 bytes becomes 16,000 bits, scales once to 15.625 Kb/S and shows as
        // "15.6Kb/S". Values just over 900 move up a unit, so 950 bits become "0.93Kb/S".
        long n = globalTraffics * 8;
        float num = n;
        if (num > 900) {
            unit = "Kb/S";
            num /= 1024;
        }
        if (num > 900) {
            unit = "Mb/S";
            num /= 1024;
        }
        if (num > 900) {
            unit = "Gb/S";
            num /= 1024;
        }
        if (num > 900) {
            unit = "Tb/S";
            num /= 1024;
        }
        if (num > 900) {
            unit = "Pb/S";
            num /= 1024;
        }
        // Zero or negative gives "0.0". Below 10 the value gets two decimals, below 100 one, and
        // otherwise a whole number; English symbols keep a dot as the separator in every locale.
        if (num <= 0) {
            value = "0.0";
        } else if (num < 10) {
            DecimalFormat format = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            value = format.format(num);
        } else if (num < 100) {
            DecimalFormat format = new DecimalFormat("###0.0", new DecimalFormatSymbols(Locale.ENGLISH));
            format.setRoundingMode(RoundingMode.HALF_UP);
            value = format.format(num);
        } else {
            value = String.valueOf(Math.round(num));
        }
        text = value + unit;
    }
}

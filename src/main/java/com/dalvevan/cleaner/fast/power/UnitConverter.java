package com.dalvevan.cleaner.fast.power;

/**
 * Turns an amount in the unit chosen on the data plan screen ("MB" or "GB") into bytes.
 */
public final class UnitConverter {

    public static long toBytes(double amount, String unit) {
        double bytes = amount * 1024 * 1024;
        if ("GB".equalsIgnoreCase(unit)) {
            bytes *= 1024;
        }
        return (long) bytes;
    }
}

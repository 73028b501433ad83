package com.dalvevan.cleaner.fast.power;

public final class CompareUtils {

    public static int compare(long x, long y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}

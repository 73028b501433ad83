package com.dalvevan.cleaner.fast.power;

public final class LibLogger {
    public static void debug(String msg) {
        Logger.debug("LibCommons", msg);
    }
}

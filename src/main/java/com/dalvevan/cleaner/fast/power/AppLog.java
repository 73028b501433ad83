package com.dalvevan.cleaner.fast.power;

public final class AppLog {
    private AppLog() {
    }

    public static void d(String msg) {
        Logger.debug(msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }
}

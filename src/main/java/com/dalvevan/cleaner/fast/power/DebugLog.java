package com.dalvevan.cleaner.fast.power;

public final class DebugLog {
    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}

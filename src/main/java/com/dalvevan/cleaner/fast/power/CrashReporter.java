package com.dalvevan.cleaner.fast.power;

/**
 * Front end of the crash report service. The service is not part of this build: reports are only
 * logged (CrashController), so nothing waits to be flushed.
 */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public boolean disabled;
    public final CrashController controller = new CrashController();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static boolean isReady() {
        return true;
    }

    public static void flush(boolean fatal) {
    }
}

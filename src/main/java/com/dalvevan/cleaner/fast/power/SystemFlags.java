package com.dalvevan.cleaner.fast.power;

/**
 * Whether the app is still in its first session of use since installation.
 */
public final class SystemFlags {
    private SystemFlags() {
    }

    public static boolean isEnabled() {
        return SessionMonitor.getSessionId() <= 1;
    }
}

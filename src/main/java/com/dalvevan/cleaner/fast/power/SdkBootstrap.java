package com.dalvevan.cleaner.fast.power;

/**
 * Starts the outside SDKs. They are stand-ins in this build and need no start, so this only logs.
 */
public final class SdkBootstrap {
    private SdkBootstrap() {
    }

    public static void start() {
        Logger.debug("SdkBootstrap", "start");
    }
}

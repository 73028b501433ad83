// Stand-in for the AppLovin SDK's internal SDK instance.
package com.dalvevan.cleaner.fast.power;

public final class SdkInstance {
    private final SdkLogger logger = new SdkLogger();

    public SdkLogger getLogger() {
        return logger;
    }
}

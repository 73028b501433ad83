// Stand-in for the appcloudbox ads SDK's error factory.
package com.dalvevan.cleaner.fast.power;

public final class AdErrorFactory {
    private AdErrorFactory() {
    }

    public static AdError create(String vendor, int code) {
        return new AdError(code, vendor + " failed with code " + code);
    }

    public static AdError create(String vendor, String reason) {
        return new AdError(-1, vendor + ": " + reason);
    }

    public static AdError create(int code) {
        return new AdError(code, "error " + code);
    }
}

// Stand-in for the AppLovin SDK's AppLovinSdk, members under their shrunk names.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final Settings settings = new Settings();
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    /** initializeSdk */
    public static void b(Context context) {
        AdLog.debug("AppLovinSdk", "initialized");
    }

    /** getInstance */
    public static AppLovinSdk c(Context context) {
        return instance;
    }

    /** getSettings */
    public Settings b() {
        return settings;
    }

    /** getAdService */
    public AppLovinAdService q() {
        return adService;
    }

    public static final class Settings {
        /** muted */
        public boolean f;
    }
}

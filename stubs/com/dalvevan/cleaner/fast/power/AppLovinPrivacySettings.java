// Stand-in for the AppLovin SDK's AppLovinPrivacySettings.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    /** setHasUserConsent */
    public static void a(boolean hasUserConsent, Context context) {
        AdLog.debug("AppLovinSdk", "user consent " + hasUserConsent);
    }
}

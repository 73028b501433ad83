/*
 * Treats external ads as enabled only when the stored new-user flag is true and
 * ConfigReader.getBoolean returns false for the path Application, ExternalAds, pathSegment.
 */
package com.dalvevan.cleaner.fast.power;

public final class ExternalAdsPolicy {

    public static boolean isExternalAdsEnabled(String pathSegment) {
        return PreferenceStore.get(AppContext.get(), "PREF_FILE_EXTERNAL_ADS_UTILS").readBoolean(
                "PREF_KEY_IS_EXTERNAL_ADS_NEW_USER",
                false
        )
                && !ConfigReader.getBoolean(
                false,
                new String[]{"Application", "ExternalAds", pathSegment}
        );
    }

}

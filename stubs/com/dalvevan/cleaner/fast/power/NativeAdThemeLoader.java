// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Themed ad layouts come from downloaded UI assets; none are downloaded in this build, so no
 * themed view exists and callers use their default layout.
 */
final class NativeAdThemeLoader {
    private static final NativeAdThemeLoader instance = new NativeAdThemeLoader();

    static NativeAdThemeLoader getInstance() {
        return instance;
    }

    View getThemeView(Context context, String layoutName, String resourcePkg, ViewGroup parent, Class<?> holderClass) {
        AdLog.debug("NativeAdThemeLoader", "no theme for " + layoutName);
        return null;
    }
}

/*
 * Chooses a remote UI URL by screen width. It is built either with one default URL or with three
 * URLs for small, normal and large screens. getUrl buckets the screen width in dp and returns that
 * bucket's URL if it is non-empty, and the default URL otherwise.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class UiUrlConfig {
    private String defaultUrl;
    /**
     * Static, so the bucket is shared by every instance and comes from the first Context passed
     * in. It is not recomputed if the configuration changes later.
     */
    private static ScreenSize cachedScreenSize;
    private Map<ScreenSize, String> urlByScreenSize = new HashMap<>();

    @SuppressWarnings("WeakerAccess")
    UiUrlConfig(String url) {
        defaultUrl = url;
    }

    @SuppressWarnings("WeakerAccess")
    UiUrlConfig(String smallScreen, String normalScreen, String largeScreen) {
        urlByScreenSize.put(ScreenSize.SMALL, smallScreen);
        urlByScreenSize.put(ScreenSize.NORMAL, normalScreen);
        urlByScreenSize.put(ScreenSize.LARGE, largeScreen);
    }

    // The screen size bucket is computed once from the width in dp and then cached.
    private static ScreenSize resolveScreenSize(Context context) {
        if (cachedScreenSize == null) {
            final int w = context.getResources().getConfiguration().screenWidthDp;
            // A width of 0 counts as NORMAL. Otherwise the limits are inclusive: 320 or 340 gives
            // SMALL, 360 gives NORMAL, 411 gives LARGE.
            if (w == 0) {
                cachedScreenSize = ScreenSize.NORMAL;
            } else {
                if (w <= 340) {
                    cachedScreenSize = ScreenSize.SMALL;
                } else if (w <= 380) {
                    cachedScreenSize = ScreenSize.NORMAL;
                } else {
                    cachedScreenSize = ScreenSize.LARGE;
                }
            }
        }
        return cachedScreenSize;
    }

    @SuppressWarnings("WeakerAccess")
    final String getUrl(Context context) {
        ScreenSize size = resolveScreenSize(context);
        String value = urlByScreenSize.get(size);
        // With the single-URL constructor the map is empty, so defaultUrl is always returned. With
        // the three-URL constructor defaultUrl stays null, so a bucket with an empty URL returns
        // null.
        return TextUtils.isEmpty(value) ? defaultUrl : value;
    }

    @SuppressWarnings("WeakerAccess")
    enum ScreenSize {
        SMALL,
        NORMAL,
        LARGE
    }
}

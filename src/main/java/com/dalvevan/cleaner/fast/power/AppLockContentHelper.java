/*
 * Keeps the shared counters for the app-lock promotion, plus the launch and icon-binding steps
 * that both AppLockContent views use. Click count, display count and last display time live in the
 * optimizer_app_lock_content preference store, under the same keys AppLockContentCreator reads to
 * gate further offers.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public final class AppLockContentHelper {
    static void incrementClickCount() {
        PreferenceStore appLockPreferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
        int oldCount = appLockPreferenceStore.getInt("APP_LOCK_CLICKED_COUNT", 0);
        appLockPreferenceStore.putInt("APP_LOCK_CLICKED_COUNT", oldCount + 1);
    }

    /**
     * The launch and the click count happen even with a null listener; only the notification is
     * skipped.
     */
    static void launchAppLockAndNotify(ContentListener2 contentListener) {
        Intent entranceIntent = new Intent(AppContext.getContext(), EntranceActivity.class).putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_OTHER");
        entranceIntent.addFlags(872415232);
        AppContext.getContext().startActivity(entranceIntent);

        incrementClickCount();

        if (contentListener != null) {
            contentListener.onEvent("AppLock");
        }
    }

    /**
     * Example: 4 apps and 6 slots give count = 4, so slots 0–3 load each package's icon by package
     * name and are shown, while slots 4–5 are hidden. A null list leaves every slot unchanged.
     */
    static void bindAppIcons(List<ApplicationInfo> applicationInfoList, ImageView[] imageViews) {
        if (applicationInfoList != null) {
            int count = Math.min(imageViews.length, applicationInfoList.size());

            for (int i = 0; i < count; ++i) {
                ImageRequestFactory.buildImageRequest(AppContext.getContext()).load(applicationInfoList.get(i).packageName).into(imageViews[i]);
                imageViews[i].setVisibility(View.VISIBLE);
            }

            for (int i = count; i < imageViews.length; ++i) {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }

    static void incrementPromotedCount() {
        PreferenceStore appLockMediaStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_app_lock_content");
        int oldCount = appLockMediaStore.getInt("APP_LOCK_HAS_PROMOTED_COUNT", 0);
        appLockMediaStore.putInt("APP_LOCK_HAS_PROMOTED_COUNT", oldCount + 1);
        // The timestamp is rewritten on every display, so the interval gate always counts from the
        // latest one.
        appLockMediaStore.putLong("APP_LOCK_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }
}

/*
 * Handles a tap on an organizer promotion and records its displays. When the organizer is already
 * switched on, it opens the blocked-notification list at once. Otherwise it shows the
 * notification-access prompt, watches the settings package and polls on the main thread until
 * access is granted, then opens the list. Both paths bump the clicked count that
 * OrganizerContentCreator caps.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class OrganizerLauncher {
    static void launchOrganizer(final ContentListener2 contentListener2, final String originName) {
        // Set first on both paths, so the organizer flag is on even if access is never granted.
        NotificationCounter.setOrganizerEnabled(true);
        if (OrganizerScheduler.isSwitchedOn()) {
            Intent intent = new Intent(AppContext.get(), BlockedNotificationListActivity.class);
            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", originName);
            intent.addFlags(872415232);
            AppContext.get().startActivity(intent);
            PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
            prefs.putInt("ORGANIZER_CLICKED_COUNT", prefs.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
            // With a null listener the click is still counted, but on this path no activation
            // event is logged.
            if (contentListener2 != null) {
                contentListener2.onEvent("NotificationOrganizer");
                AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", originName);
            }
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array holds the attempt count so that the anonymous Runnable can update it
        // across reposts.
        final int[] attempts = new int[]{0};
        // Poll every two seconds, up to 60 times, until notification access has been granted.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The count goes up before the check, so the 60th failed check stops watching
                // settings, and the last poll runs about 120 seconds after the tap.
                attempts[0] = attempts[0] + 1;
                if (NotificationListenerChecker.isNotificationListenerEnabled(AppContext.get())) {
                    FloatWindowManager.getInstance().removeFloatWindow();
                    AppSettingsLauncher.stopWatching("com.android.settings");
                    NotificationAccessProxyActivity.dismiss();
                    Intent intent = new Intent(AppContext.get(), BlockedNotificationListActivity.class);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", originName);
                    intent.addFlags(872415232);
                    AppContext.get().startActivity(intent);
                    AnalyticsReporter.logEventWithParams("NotiOrganizer_ActivateSuccessfully", "Entrance", originName);
                } else if (attempts[0] < 60) {
                    handler.postDelayed(this, 2000);
                } else {
                    AppSettingsLauncher.stopWatching("com.android.settings");
                }
            }
        }, 2000);
        // These run right after the first poll is scheduled and before it fires 2 seconds later,
        // so the prompt and the settings watch are in place when polling starts.
        AppSettingsLauncher.startWatching("com.android.settings");
        NotificationAccessProxyActivity.show();
        AnalyticsReporter.logEventWithParams("NotiOrganizer_AuthorizedPageViewed", "Entrance", originName);
        OrganizerScheduler.onSwitchOnRequested();
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        prefs.putInt("ORGANIZER_CLICKED_COUNT", prefs.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
        if (contentListener2 != null) {
            contentListener2.onEvent("NotificationOrganizer");
        }
    }

    /**
     * Each call adds one to the display count and stamps the current time; OrganizerContentCreator
     * reads both for its DisplayCountLimit and TimeIntervalInHour checks.
     */
    static void recordContentViewed(String placementName) {
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.get(), "optimizer_notification_organizer_content");
        prefs.putInt("ORGANIZER_HAS_PROMOTED_COUNT", prefs.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.putLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", placementName + "_NotificationOrganizer");
    }
}

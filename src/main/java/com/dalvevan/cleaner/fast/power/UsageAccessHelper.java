/*
 * Guides the user to grant usage access and reacts when it is granted. requestUsageAccess
 * registers a listener with UsageAccessMonitor, opens the settings pages, shows a floating hint
 * and starts a 120 s timeout. The first of two events wins: a grant clears the timeout, or the
 * timeout removes the listener. The click and promotion counters and the last promotion time live
 * in the "optimizer_usage_access_content" preferences.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;
import android.widget.Toast;

public final class UsageAccessHelper {
    /**
     * Must run on a thread with a Looper, since the no-argument Handler binds to the calling
     * thread. The callback may be null; when present it is told "UsageAccess" after the request is
     * set up.
     */
    static void requestUsageAccess(ContentListener2 callback, final String placement) {
        // Used only for the timeout, so clearing its queue on grant cancels only this request's
        // timeout.
        final Handler handler = new Handler();

        final UsageAccessMonitor.UsageAccessListener listener = new UsageAccessMonitor.UsageAccessListener() {
            @Override
            public final void onUsageAccessChanged(boolean granted) {
                Logger.debug("RR_CONTENT", "UsageAccessContent processCallAction() onPermissionChanged() haveChanged = " + granted);
                // A change to not granted is only logged, and the listener stays registered until
                // the timeout.
                if (granted) {
                    // Unregisters itself first so further changes do not repeat the cleanup.
                    UsageAccessMonitor.InstanceHolder.getInstance().removeListener(this);
                    handler.removeCallbacksAndMessages(null);
                    AppSettingsLauncher.launchApp("com.android.settings");
                    UsageAccessActivity.finishSettingLaunchpad();
                    FloatWindowManager.getInstance().removeFloatWindow();
                    ToastUtils.makeText(AppContext.getContext(), R.string.is, Toast.LENGTH_SHORT).show();
                    // The placement is joined with "_UsageAccess" to form the reported value.
                    AnalyticsReporter.logEventWithParams("Toast_Content_GrantSuccessfully", "Placement_Content", placement + "_" + "UsageAccess");
                }
            }
        };

        UsageAccessMonitor.InstanceHolder.getInstance().addListener(listener);
        AppSettingsLauncher.openSettings("com.android.settings");
        UsageAccessActivity.launchUsageAccessPage();
        FloatWindowManager.getInstance().showHint(AppContext.getContext(), AppContext.getContext().getString(R.string.d4), 1001);
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Returns to the settings app and stops listening when no grant arrived within 120
                // s.
                AppSettingsLauncher.launchApp("com.android.settings");
                if (listener != null) {
                    UsageAccessMonitor.InstanceHolder.getInstance().removeListener(listener);
                }
            }
        }, 120000); // Stop waiting for the permission after 120 s.

        PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getContext(), "optimizer_usage_access_content");
        // Counts each request, starting from 0 when the key is absent.
        preferenceStore.putInt("USAGE_ACCESS_CLICKED_COUNT", preferenceStore.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
        if (callback != null) {
            callback.onEvent("UsageAccess");
        }
    }

    /**
     * Records that the usage-access prompt was promoted: increments its count and stores the time
     * in milliseconds.
     */
    static void recordPromotion() {
        PreferenceStore preferenceStore = PreferenceStore.open(AppContext.getContext(), "optimizer_usage_access_content");
        preferenceStore.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", preferenceStore.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) + 1);
        preferenceStore.putLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }
}

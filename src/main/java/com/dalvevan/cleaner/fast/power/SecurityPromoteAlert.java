/*
 * Shows the security recommendation screen either on app launch or when a placement asks for it,
 * and both paths do the same work. Each showing launches SecurityRecommendActivity and updates a
 * shown counter and a last-shown time in the "optimizer_security_promote_alert" store.
 * SecurityPromoteRecommendAlert writes the same keys, so the counter totals showings from both
 * classes.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

public final class SecurityPromoteAlert implements AppLaunchListener, DoneBackContent {
    @Override
    public String getContentKey() {
        return "SecurityPromote";
    }

    @Override
    public boolean isValidForPlacement(String trigger) {
        // The trigger is ignored, and validity is the same as isValidToShow().
        return InternalSecurityContent.isValid();
    }

    @Override
    public boolean isValidToShow() {
        return InternalSecurityContent.isValid();
    }

    @Override
    public void show(ToolbarActivity activity) {
        activity.startActivity(new Intent(activity, SecurityRecommendActivity.class));
        PreferenceStore store = PreferenceStore.open(activity, "optimizer_security_promote_alert");
        // Read, increment, write: the first showing stores 1.
        int shownCount = store.getInt("PREF_KEY_ALERT_SHOWN_COUNT", 0) + 1;
        store.putInt("PREF_KEY_ALERT_SHOWN_COUNT", shownCount);
        store.putLong("PREF_KEY_ALERT_LAST_SHOWN_TIME", System.currentTimeMillis());
    }

    @Override
    public void onAppLaunch(ToolbarActivity activity) {
        activity.startActivity(new Intent(activity, SecurityRecommendActivity.class));
        PreferenceStore store = PreferenceStore.open(activity, "optimizer_security_promote_alert");
        int shownCount = store.getInt("PREF_KEY_ALERT_SHOWN_COUNT", 0) + 1;
        store.putInt("PREF_KEY_ALERT_SHOWN_COUNT", shownCount);
        store.putLong("PREF_KEY_ALERT_LAST_SHOWN_TIME", System.currentTimeMillis());
    }
}

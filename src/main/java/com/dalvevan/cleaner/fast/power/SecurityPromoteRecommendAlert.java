/*
 * Shows the security recommendation screen when its validity check passes, first tagging the host
 * activity's intent with origin "Recommend". It then launches SecurityRecommendActivity and
 * increments the same shown counter and last-shown time as SecurityPromoteAlert, in the shared
 * "optimizer_security_promote_alert" store.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Intent;

public final class SecurityPromoteRecommendAlert implements MainBackListener {

    @Override
    public boolean isValidToShow() {
        return InternalSecurityContent.isValid();
    }

    @Override
    public String getContentKey() {
        return "SecurityPromote";
    }

    @Override
    public void onShow(ToolbarActivity toolbarActivity) {
        final Intent currentIntent = toolbarActivity.getIntent();
        if (currentIntent != null) {
            currentIntent.putExtra("EXTRA_ORIGIN_NAME", "Recommend");
        }
        toolbarActivity.startActivity(new Intent(toolbarActivity, SecurityRecommendActivity.class));
        PreferenceStore store = PreferenceStore.open(toolbarActivity, "optimizer_security_promote_alert");
        int shownCount = store.getInt("PREF_KEY_ALERT_SHOWN_COUNT", 0) + 1;
        store.putInt("PREF_KEY_ALERT_SHOWN_COUNT", shownCount);
        store.putLong("PREF_KEY_ALERT_LAST_SHOWN_TIME", System.currentTimeMillis());
    }
}

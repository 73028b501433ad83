/*
 * Done-page content that opens AutoBoostDoneActivity with the caller's titles and origin. It then
 * records the promotion so AutoBoosterContentCreator.isValid can limit how often it appears.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.content.Intent;

public final class AutoBoosterContentPage implements DonePageContent {

    private String sourceTag;

    /**
     * The tag prefixes the analytics value, so "DonePage" gives "DonePage_AutoBooster".
     */
    public AutoBoosterContentPage(String source) {
        sourceTag = source;
    }

    @Override
    public final String getContentKey() {
        return "AutoBooster";
    }

    @Override
    public final void show(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, AutoBoostDoneActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        // Null labels become empty strings, so these two extras are never null. The other values
        // pass through as given.
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle != null ? labelTitle : "");
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle != null ? labelSubtitle : "");
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0 ,0);

        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(),
                "optimizer_auto_booster_content");
        // Bumps the count and stamps the time after the activity is started. These are the values
        // the content creator compares against its limit and interval.
        preferenceStore.putInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", preferenceStore.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0) + 1);
        preferenceStore.putLong("AUTO_BOOSTER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        AnalyticsReporter.logEventWithParams("Content_Viewed", "Placement_Content", sourceTag + "_AutoBooster");
    }
}

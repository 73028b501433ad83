/*
 * Decides whether the auto booster promotion may be offered as done-page content, and builds it as
 * an AutoBoosterContentPage tagged "DonePage". isValid checks the module switch, the content flag,
 * a display-count limit and a minimum time since the last promotion. The count and time it reads
 * are written by AutoBoosterContentPage.show to the same "optimizer_auto_booster_content" store.
 */
package com.dalvevan.cleaner.fast.power;

public final class AutoBoosterContentCreator implements ContentFactory {

    @Override
    public boolean isValid() {
        if (!ConfigReader.getBoolean(true, "Application", "Modules", "AutoBooster", "SetSwitch")) {
            Logger.debug("RR_CONTENT", "AutoBoosterContentCreator isValid() result = false. reason: Switch is false");
            return false;
        }

        // The defaults differ: the module switch defaults to on but this content flag defaults to
        // off, so missing config disables the content.
        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "AutoBooster", "Enable")) {
            Logger.debug("RR_CONTENT", "AutoBoosterContentCreator isValid() result = false." +
                    " reason: is not enabled in config");
            return false;
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_auto_booster_content");
        int hasPromotedCount = preferenceStore.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0);
        long lastPromoteTime = preferenceStore.getLong("AUTO_BOOSTER_LAST_PROMOTED_TIME");

        // With the default limit of 0 the count test can never pass, so the limit must be
        // configured. The interval defaults to 8 hours, which becomes 8 × 3600 × 1000 = 28,800,000
        // ms.
        final int maxDisplayCount = ConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "AutoBooster", "DisplayCountLimit");
        final float timeIntervalInHour = ConfigReader.getFloat(8.0f, "Application", "ContentRecommendRule", "Content", "AutoBooster", "TimeIntervalInHour");
        final long timeInterval = (long) (timeIntervalInHour * 60.0f * 60.0f * 1000.0f);

        // All three must hold, and the last one requires that the user has not already turned auto
        // booster on.
        final boolean result = hasPromotedCount < maxDisplayCount &&
                System.currentTimeMillis() - lastPromoteTime >= timeInterval &&
                !CallAssistantManager.isAutoBoosterOpenedUserOp(AppContext.getContext()) ;

        // The hour figures are integer divisions, so 1.5 hours is logged as 1.
        Logger.debug("RR_CONTENT", "AutoBoosterContentCreator isValid(), result = " + result +
                ", maxDisplayCount = " + maxDisplayCount +
                ", timeInterval = " + timeInterval / (60 * 60 * 1000) +
                ", hasPromotedCount = " + hasPromotedCount +
                ", lastPromoteTime = " + (System.currentTimeMillis() - lastPromoteTime) / (60 * 60 * 1000) + " hours ago");
        return result;
    }

    @Override
    public String getContentId() {
        return "AutoBooster";
    }

    @Override
    public DonePageContent createDonePageContent() {
        return new AutoBoosterContentPage("DonePage");
    }
}

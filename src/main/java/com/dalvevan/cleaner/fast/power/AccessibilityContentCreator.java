/*
 * Hands each host interface its own AccessibilityContent and answers whether that content may be
 * offered now. isValid repeats the checks of AccessibilityContent.isValid in the same order,
 * against the same config paths and the same preference file. It goes through ConfigReader,
 * PreferenceStore.get and AccessibilityUtil instead, and logs with Logger.log. A change to a key,
 * default or limit in one must be made in the other too, or the two answers diverge.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * Every factory method returns a new AccessibilityContent. The checks in isValid decide whether
 * the content is offered at all.
 */
public final class AccessibilityContentCreator implements AppLockContentFactory, IntruderContentFactory, ContentFactory2, ContentViewFactory {
    @Override
    public final FastBoostContent createContent() {
        // Instances share no state, so calling release on one does not stop a button built by
        // another.
        return new AccessibilityContent();
    }

    @Override
    public final String getContentId() {
        return "Accessibility";
    }

    @Override
    public final boolean isValid() {
        // Stays false unless every nested check passes. The first failing branch logs its reason
        // and falls through to the return.
        boolean result = false;
        if (!ConfigReader.getBoolean(false, "Application", "ContentRecommendRule", "Content", "Accessibility", "Enable")) {
            Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() result = false. reason: is not enable in config");
        } else {
            PreferenceStore prefs = PreferenceStore.get(AppContext.getContext(), "optimizer_accessibility_content");
            int hasPromotedCount = prefs.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0);
            // The display limit defaults to 0, so with no config value the count 0 already meets
            // it and the result stays false.
            if (hasPromotedCount >= ConfigReader.getInt(0, "Application", "ContentRecommendRule", "Content", "Accessibility", "DisplayCountLimit")) {
                Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() Because of hasPromotedCount is more than maxDisplayCount,Return false!");
            } else {
                long lastPromotedTime = prefs.getLong("ACCESSIBILITY_LAST_PROMOTED_TIME");
                long timeInterval = (long) (ConfigReader.getFloat(8.0F, "Application", "ContentRecommendRule", "Content", "Accessibility", "TimeIntervalInHour") * 60.0F * 60.0F * 1000.0F);
                if (System.currentTimeMillis() - lastPromotedTime < timeInterval) {
                    Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() Because of the Interval Time,Return false!");
                } else {
                    int clickCount = prefs.getInt("ACCESSIBILITY_CLICKED_COUNT", 0);
                    // The click limit defaults to 2, the same as in AccessibilityContent.isValid.
                    if (clickCount >= ConfigReader.getInt(2, "Application", "ContentRecommendRule", "Content", "Accessibility", "ClickCountLimit")) {
                        Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() Because of hasClickedCount is more than maxClickCount,Return false!");
                    } else if (AccessibilityUtil.isAccessibilityServiceEnabled()) {
                        Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() Because of Accessibility is already get,Return false!");
                    } else {
                        Logger.log("RR_CONTENT", "AccessibilityContentCreator isValid() Return true!");
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final ContentView getContentView() {
        return new AccessibilityContent();
    }

    @Override
    public final AppLockContent2 createAppLockContent() {
        return new AccessibilityContent();
    }

    @Override
    public final IntruderContent createIntruderContent() {
        return new AccessibilityContent();
    }
}

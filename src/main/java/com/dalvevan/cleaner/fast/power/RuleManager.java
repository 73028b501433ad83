/*
 * Process-wide holder of a ContentCreatorHolder built from five fixed names; getActiveRule turns
 * its valid entry into a NativeAdViewProvider, or null.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public class RuleManager {
    private static RuleManager instance;
    public ContentCreatorHolder<NativeAdViewSource>
            rules = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "SecurityReport", "Priority"});
    private static final String TAG = RuleManager.class.getName();

    /**
     * Lazy singleton; the method is synchronized so concurrent first calls still create only one
     * instance.
     */
    public static synchronized RuleManager getInstance() {
        if (instance == null) {
            instance = new RuleManager();
        }
        return instance;
    }

    public final NativeAdViewProvider getActiveRule() {
        // Asks the holder for a valid creator, passing a null list; if none is valid, the method
        // returns null instead of a provider.
        NativeAdViewSource rule = rules.getValidContentCreator((List) null);
        if (rule == null) return null;
        return rule.getAdViewProvider();
    }
}

// Stand-in for the appcloudbox ads SDK's GDPR consent manager: no consent has been given and no rating is set.
package com.dalvevan.cleaner.fast.power;

public final class ConsentManager {
    public static final CompanionHolder Companion = new CompanionHolder();
    private static final ConsentManager instance = new ConsentManager();
    /** "unknow" means no rating is set. */
    public final String maxAdContentRating = "unknow";

    private ConsentManager() {
    }

    public boolean hasUserConsent() {
        return false;
    }

    public static final class CompanionHolder {
        public ConsentManager getInstance() {
            return instance;
        }
    }
}

/*
 * Holds one process-wide dispatcher of AppLaunchListener objects, created lazily through a holder
 * class. register adds listeners to an OrderedDispatcher built with two config key paths that
 * differ only in their last segment, Priority versus UnConditional.
 */
package com.dalvevan.cleaner.fast.power;

public final class AppLaunchDispatcher {

    public OrderedDispatcher<AppLaunchListener> ruleDispatcher;

    private AppLaunchDispatcher() {
        ruleDispatcher = new OrderedDispatcher<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "Priority"},
                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "UnConditional"});
    }

    public void register(AppLaunchListener listener) {
        ruleDispatcher.register(listener);
    }

    public static AppLaunchDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which happens on the first getInstance
         * call.
         */
        private final static AppLaunchDispatcher INSTANCE = new AppLaunchDispatcher();

        public static AppLaunchDispatcher getInstance() {
            return INSTANCE;
        }
    }
}

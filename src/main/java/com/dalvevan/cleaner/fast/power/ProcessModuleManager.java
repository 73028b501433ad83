package com.dalvevan.cleaner.fast.power;

/**
 * Content registry of the process placement, like FastBoostModuleManager for fast boost.
 */
public final class ProcessModuleManager {
    private static ProcessModuleManager instance;
    private ContentCreatorHolder<ContentViewFactory> factories = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "Process", "Priority"});

    public static synchronized ProcessModuleManager getInstance() {
        if (instance == null) {
            instance = new ProcessModuleManager();
        }
        return instance;
    }

    public void register(ContentViewFactory factory) {
        factories.register(factory);
    }
}

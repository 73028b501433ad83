/*
 * A lazily created singleton that holds this placement's content factories in a
 * ContentCreatorHolder configured with the FastBoost priority path. Factories are added through
 * register, and FastBoostCardView asks it whether to show an ad and which creator to use for
 * fallback content.
 */
package com.dalvevan.cleaner.fast.power;

public final class FastBoostModuleManager {
    private static FastBoostModuleManager instance;
    public ContentCreatorHolder<ContentFactory2> factories = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "FastBoost", "Priority"});

    public static synchronized FastBoostModuleManager getInstance() {
        if (instance == null) {
            instance = new FastBoostModuleManager();
        }
        return instance;
    }

    public final void register(ContentFactory2 factory) {
        factories.register(factory);
    }
}

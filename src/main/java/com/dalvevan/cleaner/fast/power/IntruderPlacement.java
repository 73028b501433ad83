/*
 * Synchronized lazy singleton that holds the registered IntruderContentFactory instances,
 * prioritized by the IntruderSelfie config path. createValidContent asks the holder for a valid
 * factory with no list restriction and returns its createIntruderContent result. It returns null
 * when none qualifies, so factories must be registered through addContentFactory first.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public final class IntruderPlacement {
    private static IntruderPlacement instance;

    private ContentCreatorHolder<IntruderContentFactory> factories = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "IntruderSelfie", "Priority"});

    public static synchronized IntruderPlacement getInstance() {
        if (instance == null) {
            instance = new IntruderPlacement();
        }
        return instance;
    }

    public final void addContentFactory(IntruderContentFactory factory) {
        factories.register(factory);
    }

    public final IntruderContent createValidContent() {
        Logger.debug("RR_PLACEMENT", "IntruderPlacement createValidContent()");
        IntruderContentFactory factory = factories.getValidContentCreator((List<String>) null);
        if (factory == null) {
            Logger.debug("RR_PLACEMENT", "IntruderPlacement createValidContent() The factory is null, Return!");
            return null;
        }
        Logger.debug("RR_PLACEMENT", "IntruderPlacement createValidContent(), moduleName = " + factory.getContentId());
        return factory.createIntruderContent();
    }
}

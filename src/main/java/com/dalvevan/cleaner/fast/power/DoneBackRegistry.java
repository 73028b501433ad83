/*
 * Process-wide holder of a ContentRegistry for DoneBackContent, created on the first getInstance
 * call through a holder class. Its scores are read from key paths ending in DoneBackMain followed
 * by Priority or UnConditional. register passes each entry straight to that registry.
 */
package com.dalvevan.cleaner.fast.power;

public final class DoneBackRegistry {
    public ContentRegistry<DoneBackContent> contentRegistry = new ContentRegistry<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "Priority"}, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "DoneBackMain", "UnConditional"});

    private DoneBackRegistry() {
    }

    public void register(DoneBackContent contentCreator) {
        contentRegistry.register(contentCreator);
    }

    public static DoneBackRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        private final static DoneBackRegistry INSTANCE = new DoneBackRegistry();

        public static DoneBackRegistry getInstance() {
            return INSTANCE;
        }
    }
}

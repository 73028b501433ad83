/*
 * Keeps one lazily created instance whose ContentCreatorHolder collects registered ContentFactory
 * objects and ranks them by the Priority config path. createValidContent asks that holder for a
 * factory and builds its DonePageContent, returning null when none is found, and shouldDisplayAd
 * asks the holder about the "Ad" key.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * A donepage class to create correspond content by different status.
 *
 */
public final class DonePagePlacement {

    private static DonePagePlacement instance;
    private ContentCreatorHolder<ContentFactory> contentHolder = new ContentCreatorHolder<>(
            new String[]{"Application", "ContentRecommendRule", "PlacementsA", "DonePage", "Priority"}
    );

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DonePagePlacement getInstance() {
        if (instance == null) {
            instance = new DonePagePlacement();
        }
        return instance;
    }

    public final void registerContentFactory(ContentFactory factory) {
        contentHolder.register(factory);
    }

    public final boolean shouldDisplayAd() {
        boolean shouldDisplay = contentHolder.shouldDisplayAdWithin("Ad", null);
        Logger.info("RR_PLACEMENT", "DonePagePlacement shouldDisplayAd() shouldDisplay = " + shouldDisplay);
        return shouldDisplay;
    }

    public final DonePageContent createValidContent() {
        Logger.info("RR_PLACEMENT", "DonePagePlacement createValidContent()");
        DonePageContent valid = null;

        ContentFactory factory = contentHolder.getValidContentCreator(null);
        // With no factory the method returns null, so callers must handle having no content to
        // show.
        if (factory == null) {
            Logger.info("RR_PLACEMENT", "DonePagePlacement createValidContent() The factory is null, Return!");
            return null;
        }
        Logger.info("RR_PLACEMENT", "DonePagePlacement createValidContent() moduleName = " + factory.getContentId());

        valid = factory.createDonePageContent();

        return valid;
    }
}

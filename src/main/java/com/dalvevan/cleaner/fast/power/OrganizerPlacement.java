/*
 * Process-wide singleton that picks the highest-priority valid content for the notification
 * organizer placement and turns it into a card view. It uses a ContentCreatorHolder built on the
 * PlacementsA priority path in remote config.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.List;

public class OrganizerPlacement {
    private static OrganizerPlacement instance;
    private ContentCreatorHolder<CardViewProvider> contentFactories = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "NotificationOrganizer", "Priority"});

    private OrganizerPlacement() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from both building one.
     */
    public static OrganizerPlacement getInstance() {
        if (instance == null) {
            synchronized (OrganizerPlacement.class) {
                if (instance == null) {
                    instance = new OrganizerPlacement();
                }
            }
        }
        return instance;
    }

    public final boolean shouldDisplayAd() {
        boolean shouldDisplayAdWithin = this.contentFactories.shouldDisplayAdWithin("Ad", null);
        Logger.debug("RR_PLACEMENT", "OrganizerPlacement shouldDisplayAd() shouldDisplayAd = " + String.valueOf(shouldDisplayAdWithin));
        return shouldDisplayAdWithin;
    }

    /**
     * Returns null when no registered creator is valid at the moment, so callers must handle an
     * empty placement.
     */
    public final CardView2 createValidContent() {
        Logger.debug("RR_PLACEMENT", "OrganizerPlacement createValidContent()");
        CardView2 cardView = null;
        CardViewProvider contentFactory = this.contentFactories.getValidContentCreator((List) null);
        if (contentFactory == null) {
            Logger.debug("RR_PLACEMENT", "OrganizerPlacement createValidContent() The factory is null, Return!");
        } else {
            Logger.debug("RR_PLACEMENT", "OrganizerPlacement createValidContent() moduleName = " + contentFactory.getContentId());
            cardView = contentFactory.getCardView();
        }
        return cardView;
    }
}

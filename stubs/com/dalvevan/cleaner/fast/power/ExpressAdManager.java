// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

/**
 * Activates express placements: each gets one preloaded ad in its controller.
 */
public final class ExpressAdManager {
    private static final ExpressAdManager instance = new ExpressAdManager();

    public static ExpressAdManager getInstance() {
        return instance;
    }

    public void loadPlacement(String... placementNames) {
        for (String placementName : placementNames) {
            AdManager.getInstance().getController(AppContext.getContext(), placementName).preload();
        }
    }
}

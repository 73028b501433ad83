/*
 * Lazily created, process-wide singleton holding the ad content factories for a fixed set of named
 * placements.
 */
package com.dalvevan.cleaner.fast.power;

/**
 * 管理 {@link AdContentFactory} 的类.
 */

public final class PlacementFactoryManager {
    private static PlacementFactoryManager instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized PlacementFactoryManager getInstance() {
        if (instance == null) {
            instance = new PlacementFactoryManager();
        }
        return instance;
    }

    /**
     * Built from five placement names; InstalledApkDeletionAdView asks it for ad permission and a
     * valid creator.
     */
    ContentCreatorHolder<AdContentFactory> factories = new ContentCreatorHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "InstalledApkDeletion", "Priority"});
}

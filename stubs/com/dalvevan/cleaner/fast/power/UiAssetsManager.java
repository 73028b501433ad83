// Stand-in for the appcloudbox ads SDK, which no registry serves.
package com.dalvevan.cleaner.fast.power;

/**
 * Custom ad UI assets of the placements; they would be downloaded from remote URLs, which this
 * build does not do, so registering and loading are only logged.
 */
final class UiAssetsManager {
    private static final UiAssetsManager instance = new UiAssetsManager();

    static UiAssetsManager getInstance() {
        return instance;
    }

    void register(String placementName) {
        AdLog.debug("UiAssetsManager", "register " + placementName);
    }

    static final class LoadTask implements Runnable {
        private final String assetsPath;

        LoadTask(UiAssetsManager manager, String assetsPath) {
            this.assetsPath = assetsPath;
        }

        @Override
        public void run() {
            AdLog.debug("UiAssetsManager", "not loading " + assetsPath);
        }
    }
}

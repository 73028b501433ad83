/*
 * Reacts to the app lock being turned on or off in the ":work" process. Enabling loads the
 * "Freeze" native placement and, on supported devices only, "FreezeExpress". Disabling deactivates
 * "Freeze" in this process, logging before and after the call, and still loads "FreezeExpress".
 */
package com.dalvevan.cleaner.fast.power;

final class FreezeListener implements AppLockController.AppLockListener {

    private final OptimizerApplication app;

    FreezeListener(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onEnabled() {
        AdLoaderFactory.getInstance().loadPlacements("Freeze");
        if (DeviceUtils.isSupported()) {
            ExpressAdManager.getInstance().loadPlacement("FreezeExpress");
        }
    }

    @Override
    public final void onDisabled() {
        AdLoaderFactory adLoaderFactory = AdLoaderFactory.getInstance();
        String[] placements = {"Freeze"};
        AdLog.info("AcbAdsInit", "AcbNativeAdManager  deactivePlacementInProcess ");
        adLoaderFactory.deactivePlacementInProcess(placements);
        AdLog.info("AcbAdsInit", "AcbNativeAdManager  deactivePlacementInProcess end");
        ExpressAdManager.getInstance().loadPlacement("FreezeExpress");
    }
}

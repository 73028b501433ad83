/*
 * Adapts float-window processor callbacks to the LockProcessor's listener. App unlocks and
 * disguise-app unlocks are forwarded unchanged, while a slide unlock only records an ad
 * opportunity.
 */
package com.dalvevan.cleaner.fast.power;

public final class ProcessorCallback implements FloatWindowProcessor.Callback {
    final LockProcessor processor;
    public ProcessorCallback(LockProcessor processor){
        this.processor = processor;
    }

    @Override
    public final void onAppUnlocked(String pkgName) {
        processor.listener.onAppUnlocked(pkgName);
    }

    @Override
    public final void onSlideUnlocked() {
        AppLockPlacement.getInstance().showOpportunity();
        LockProcessor.LockListener listener = processor.listener;
    }

    @Override
    public final void onDisguiseAppUnlocked(String disguiseAppPkgName) {
        processor.listener.onDisguiseAppUnlocked(disguiseAppPkgName);
    }
}

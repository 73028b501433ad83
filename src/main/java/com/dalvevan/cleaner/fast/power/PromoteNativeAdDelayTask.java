/*
 * A delayed redisplay posted by NativeAdHelper after a click; it runs its callback only if the
 * helper has not been destroyed in the meantime.
 */
package com.dalvevan.cleaner.fast.power;

final class PromoteNativeAdDelayTask implements Runnable {
    final NativeAdHelper helper;
    final Runnable callback;

    PromoteNativeAdDelayTask(NativeAdHelper nativeAdHelper, Runnable callback) {
        helper = nativeAdHelper;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!helper.destroyed) {
            callback.run();
        }
    }
}

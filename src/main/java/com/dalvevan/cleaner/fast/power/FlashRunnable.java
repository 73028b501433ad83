/*
 * Runnable that FlashBubbleListener posts on the owner's handler. Each run calls a() on the
 * owner's flashBubble, so that field must be set by then.
 */
package com.dalvevan.cleaner.fast.power;

public final class FlashRunnable implements Runnable {
    final FlashNativeAdView owner;

    public FlashRunnable(FlashNativeAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.flashBubble.a();
    }
}

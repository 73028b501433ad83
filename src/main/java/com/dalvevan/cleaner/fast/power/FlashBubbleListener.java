/*
 * Called back by the flash bubble on the action button. It repeats the flash by posting the
 * owner's flashRunnable on the owner's handler, waiting the configured interval each time.
 */
package com.dalvevan.cleaner.fast.power;

import net.appcloudbox.ads.expressad.UI.FlashBubbleTextView;

public final class FlashBubbleListener implements FlashBubbleTextView.a {
    final FlashNativeAdView owner;
    final ExpressVendorConfig.FlashButtonConfig config;

    // Schedules the next flash until the configured count is reached; a negative count repeats forever.
    @Override
    public final void a() {
        // The counter only increases when a limit is set. For example, with animationCount 2, the
        // first callback raises flashCount to 1 and schedules another flash, and the second raises
        // it to 2 and stops. Once release has cleared the handler, nothing more is posted.
        if (config.animationCount >= 0 && ++owner.flashCount >= config.animationCount) {
            return;
        } else if (owner.handler != null) {
            owner.handler.postDelayed(owner.flashRunnable, config.animationInterval);
        }
    }

    public FlashBubbleListener(FlashNativeAdView owner, ExpressVendorConfig.FlashButtonConfig config) {
        this.owner = owner;
        this.config = config;
    }
}

/*
 * Callback given to waitForUsageAccess; running it goes on from the cool button to the next page.
 */
package com.dalvevan.cleaner.fast.power;

final class FallbackRunnable implements Runnable {
    final CoolButtonClickListener clickListener;

    FallbackRunnable(CoolButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        clickListener.activity.onCoolButtonClicked();
    }
}

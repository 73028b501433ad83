/*
 * Callback given to waitForAccessibility; running it goes on to the next page through the click
 * listener's activity.
 */
package com.dalvevan.cleaner.fast.power;

final class PermissionGrantedRunnable implements Runnable {
    final CoolButtonClickListener clickListener;

    PermissionGrantedRunnable(CoolButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void run() {
        clickListener.activity.onCoolButtonClicked();
    }
}

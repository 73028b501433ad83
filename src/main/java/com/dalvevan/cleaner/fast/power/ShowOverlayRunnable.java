/*
 * Attaches the prepared overlay to the bottom of the screen 1500 ms after a five-star rating,
 * unless the hide step has already cleared the visible flag. A tap on the overlay removes it
 * again.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.WindowManager;

final class ShowOverlayRunnable implements Runnable {
    final OverlayManager overlayManager;

    ShowOverlayRunnable(OverlayManager manager) {
        overlayManager = manager;
    }

    @Override
    public final void run() {
        // HideOverlayRunnable clears this flag, so a show that runs late does nothing.
        if (overlayManager.overlayVisible) {
            OverlayRatingView view;

            // The outer try also covers a null overlayView, whose use throws before addView is
            // reached; any failure is only logged.
            try {
                view = overlayManager.overlayView;
                view.setOnClickListener(new DismissClickListener(view));
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = -1; // MATCH_PARENT
                layoutParams.height = -2; // WRAP_CONTENT
                layoutParams.format = -3; // TRANSLUCENT
                layoutParams.type = 2005; // TYPE_TOAST
                layoutParams.gravity = 80; // BOTTOM
                // Not-touch-modal lets touches outside the overlay pass to the windows behind it.
                layoutParams.flags |= 0x20; // FLAG_NOT_TOUCH_MODAL

                try {
                    view.windowManager.addView(view, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Ends the overlay shown after a five-star rating; OpenStoreRunnable posts it 6620 ms after the
 * overlay is created.
 */
package com.dalvevan.cleaner.fast.power;

final class HideOverlayRunnable implements Runnable {
    final OverlayManager overlayManager;

    HideOverlayRunnable(OverlayManager manager) {
        super();
        overlayManager = manager;
    }

    @Override
    public final void run() {
        // Cleared first so a ShowOverlayRunnable still waiting in the queue would skip adding the
        // view.
        overlayManager.overlayVisible = false;
        // Drops every pending post on the shared handler, including a show that has not run yet.
        overlayManager.handler.removeCallbacksAndMessages(null);
        if (overlayManager.overlayView != null) {
            overlayManager.overlayView.removeFromWindow();
            overlayManager.overlayView = null;
        }
    }
}

/*
 * Removes the overlay from the window when the overlay itself is tapped; ShowOverlayRunnable
 * attaches it.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final OverlayRatingView overlayRatingView;

    DismissClickListener(OverlayRatingView view) {
        overlayRatingView = view;
    }

    @Override
    public void onClick(View view) {
        // Leaves OverlayManager's fields untouched, so the later hide step calls removeFromWindow
        // again; that call's catch absorbs the second removal.
        overlayRatingView.removeFromWindow();
    }
}

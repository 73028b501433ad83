/*
 * Turns sticky headers off on the card adapter at every touch on the list.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    final CpuOptimizeActivity activity;
    final ItemAdapter cardAdapter;

    TouchDismissListener(CpuOptimizeActivity activity, ItemAdapter cardAdapter) {
        this.activity = activity;
        this.cardAdapter = cardAdapter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        cardAdapter.setStickyHeaders(false);
        // Returning false leaves the touch unconsumed, so the RecyclerView still handles
        // scrolling.
        return false;
    }
}

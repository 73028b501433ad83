/*
 * Dismisses the main-page ad on a rightward swipe by remembering where the touch went down and
 * comparing each move against it.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.MotionEvent;
import android.view.View;

public final class MainAdSwipeDismissListener implements View.OnTouchListener {
    final MainAdController controller;
    float downX = 0.0f;

    public MainAdSwipeDismissListener(MainAdController mainAdController) {
        this.controller = mainAdController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Cases 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                this.downX = motionEvent.getX();
                break;
            case 1:
                // Any lifting of the finger is turned into a click, so click listeners on the view
                // still fire.
                view.performClick();
                break;
            case 2:
                // A swipe to the right of more than 50px dismisses the ad.
                if (motionEvent.getX() - this.downX > 50.0f) {
                    MainAdController.hideAd(this.controller);
                    // Returning false leaves this move event unconsumed; a down at x=100 then a
                    // move to x=151 gives 51 > 50 and dismisses.
                    return false;
                }
                break;
        }
        return true;
    }
}

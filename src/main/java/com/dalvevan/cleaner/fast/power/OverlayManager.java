/*
 * Holds the state shared by the overlay runnables: a lazily created single instance, the handler
 * they are posted on, the visible flag and the overlay view. OpenStoreRunnable fills the fields,
 * ShowOverlayRunnable reads them to attach the view, and HideOverlayRunnable clears them.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Handler;

public class OverlayManager {
    public static OverlayManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     */
    Handler handler = new Handler();
    boolean overlayVisible = false;
    OverlayRatingView overlayView;

    private OverlayManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }
}

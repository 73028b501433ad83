package com.dalvevan.cleaner.fast.power;

import android.view.View;

/**
 * Content from IntruderPlacement; createIntruderSelfieView receives the listener that reports its events.
 */
public interface IntruderContent {
    View createIntruderSelfieView(ContentListener2 callback);

    void release();
}

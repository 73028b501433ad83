package com.dalvevan.cleaner.fast.power;

import android.view.View;

/**
 * Content from IntruderPlacement; createView2 receives the listener that reports its events.
 */
public interface IntruderContent {
    View createView2(ContentListener2 callback);

    void release();
}

/*
 * A kind of Content that creates its own View when given a ContentListener2, and that can be
 * released.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface ContentView extends Content {
    void release();
    View createView(ContentListener2 contentListener2);
}

/*
 * Content that builds its view around a ModuleCallback and can release itself.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface FastBoostContent extends Content {
    View createView(ModuleCallback callback);

    void release();
}

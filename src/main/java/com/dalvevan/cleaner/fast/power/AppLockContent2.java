/*
 * View-producing content for AppLockPlacement, which passes the listener that receives the
 * content's events.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface AppLockContent2 extends Content {
    View createAppLockView(ContentListener2 callback);

    void release();
}

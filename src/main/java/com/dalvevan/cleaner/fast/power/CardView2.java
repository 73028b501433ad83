/*
 * Contract for a content item that can also supply its own Android view.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public interface CardView2 extends Content {
    View getView();
}

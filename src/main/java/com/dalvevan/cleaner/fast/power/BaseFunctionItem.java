/*
 * Contract for a main-page function: its name, its icon and title resources, and what happens when
 * it is clicked.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public interface BaseFunctionItem {
    String getName();
    int getIconRes();
    void onItemClicked(Activity activity);
    int getTitleRes();
}

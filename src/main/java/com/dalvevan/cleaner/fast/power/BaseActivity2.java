package com.dalvevan.cleaner.fast.power;

import android.annotation.SuppressLint;

/**
 * ToolbarActivity whose theme subclasses choose publicly.
 */
@SuppressLint("Registered")
public class BaseActivity2 extends ToolbarActivity {

    @Override
    public int getCurrentTheme() {
        return super.getCurrentTheme();
    }
}

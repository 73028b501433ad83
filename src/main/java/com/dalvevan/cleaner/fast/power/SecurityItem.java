package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class SecurityItem implements BaseFunctionItem {

    @Override
    public int getTitleRes() {
        return R.string.a93;
    }

    /**
     * Clicks are ignored here: no event is logged and no page is opened.
     */
    @Override
    public void onItemClicked(Activity activity) {
    }

    @Override
    public int getIconRes() {
        return R.drawable.bg;
    }

    @Override
    public String getName() {
        return "Security";
    }
}

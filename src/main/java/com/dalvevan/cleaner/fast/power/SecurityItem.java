/*
 * Security entry for the main page. A click opens the security page through ScanPageLauncher and
 * logs nothing. Its icon is the same drawable as the battery saver item's.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.Activity;

public final class SecurityItem implements BaseFunctionItem {

    @Override
    public int getTitleRes() {
        return R.string.a93;
    }

    @Override
    public void onItemClicked(Activity activity) {
        ScanPageLauncher.openSecurityPage(activity);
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

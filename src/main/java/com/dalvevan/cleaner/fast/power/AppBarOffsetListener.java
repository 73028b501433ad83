/*
 * Fades and shrinks the title block and summary as the app bar collapses, and gives the toolbar a
 * shadow only once the bar is fully collapsed.
 */
package com.dalvevan.cleaner.fast.power;

import android.os.Build;
import android.support.design.widget.AppBarLayout;

final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final CpuOptimizeActivity activity;

    AppBarOffsetListener(CpuOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 600 and a toolbar height of 150, the divisor is 450. An offset of
        // -100 gives 1 - 180/450 = 0.6, and -250 already reaches 0, so the header is gone before
        // full collapse.
        float alpha = 1.0f - Math.abs(verticalOffset) * 1.8f / (appBarLayout.getTotalScrollRange() - BitmapTint.getToolbarHeight());
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        activity.titleLayout.setScaleX(alpha);
        activity.titleLayout.setScaleY(alpha);
        activity.titleLayout.setAlpha(alpha);
        activity.summaryText.setAlpha(alpha);
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation of 4dp applies only at full collapse; any partial offset resets it to
            // flat.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                activity.toolbar.setElevation(BitmapTint.dpToPx(4));
                return;
            }
            activity.toolbar.setElevation(0.0f);
        }
    }
}

/*
 * Drives the lock content's entrance animation for AppLockFullValueView by writing straight into
 * the activity's fields. onPlayStart hides the lock UI and moves the content down by its own
 * height, each progress step slides it up and fades it in, and onPlayEnd restores position, alpha
 * and the side views. The presentation panel is not restored here; onStop makes it visible again.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

import com.bridazo.test.module.appprotect.view.AppLockFullValueView;

final class FullValueViewListener implements AppLockFullValueView.AnimatorPlayListener {
    final AppLockActivity2 activity;

    FullValueViewListener(AppLockActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        // The height is saved so every progress step can use the same starting offset.
        this.activity.contentHeight = this.activity.contentView.getHeight();
        this.activity.contentView.setTranslationY(this.activity.contentHeight);
        this.activity.contentView.setAlpha(0);
        this.activity.presentationPanel.setVisibility(View.INVISIBLE);
        this.activity.leftPanel.setVisibility(View.INVISIBLE);
        this.activity.rightPanel.setVisibility(View.INVISIBLE);
        this.activity.toolbarButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayProgress(float progress) {
        // Move to right position
        this.activity.contentView.setTranslationY(this.activity.contentHeight * (1 - progress));
        this.activity.contentView.setAlpha(progress);
    }

    @Override
    public void onPlayEnd() {
        // Restore position, alpha and visibility
        this.activity.contentView.setTranslationY(0);
        this.activity.contentView.setAlpha(1);
        this.activity.leftPanel.setVisibility(View.VISIBLE);
        this.activity.rightPanel.setVisibility(View.VISIBLE);
        this.activity.toolbarButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Slides the lock's content panel in while the full-screen ad view plays. The start stores the
 * panel's height in LockAppView.contentHeight, pushes the panel that far down, makes it
 * transparent and hides the other chrome; the end restores it, but the presentation panel stays
 * hidden until dismissFullScreenAd.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.view.View;

import com.bridazo.test.module.appprotect.view.AppLockFullValueView;

public final class LockContentRevealListener implements AppLockFullValueView.AnimatorPlayListener {
    final LockAppView lockAppView;

    public LockContentRevealListener(LockAppView lockAppView) {
        this.lockAppView = lockAppView;
    }

    @Override
    public final void onPlayStart() {
        this.lockAppView.contentHeight = this.lockAppView.contentPanel.getHeight();
        this.lockAppView.contentPanel.setTranslationY(this.lockAppView.contentHeight);
        this.lockAppView.contentPanel.setAlpha(0.0f);
        this.lockAppView.presentationPanel.setVisibility(View.INVISIBLE);
        this.lockAppView.headerView.setVisibility(View.INVISIBLE);
        this.lockAppView.footerView.setVisibility(View.INVISIBLE);
        this.lockAppView.menuButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPlayProgress(float f) {
        // f runs from 0 to 1: with a height of 800 and f of 0.25, the panel sits 600 px down at
        // 25% opacity.
        this.lockAppView.contentPanel.setTranslationY((1.0f - f) * this.lockAppView.contentHeight);
        this.lockAppView.contentPanel.setAlpha(f);
    }

    @Override
    public final void onPlayEnd() {
        this.lockAppView.contentPanel.setTranslationY(0.0f);
        this.lockAppView.contentPanel.setAlpha(1.0f);
        this.lockAppView.headerView.setVisibility(View.VISIBLE);
        this.lockAppView.footerView.setVisibility(View.VISIBLE);
        this.lockAppView.menuButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Dismisses the main-page ad when its view is clicked, running the controller's slide-out, ad
 * release and receiver cleanup.
 */
package com.dalvevan.cleaner.fast.power;

import android.view.View;

public final class MainAdHideClickListener implements View.OnClickListener {
    final MainAdController controller;

    public MainAdHideClickListener(MainAdController mainAdController) {
        this.controller = mainAdController;
    }

    @Override
    public final void onClick(View view) {
        MainAdController.hideAd(this.controller);
    }
}

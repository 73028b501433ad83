/*
 * Logs each click on the main-page native ad as an analytics event, sent only when the channel
 * check passes.
 */
package com.dalvevan.cleaner.fast.power;

public final class MainAdClickLogger implements NativeAd.AdClickListener {
    final MainAdController controller;

    public MainAdClickLogger(MainAdController mainAdController) {
        this.controller = mainAdController;
    }

    @Override
    public final void onAdClicked() {
        MainAdController.logEvent("mainpage_ad_clicked");
    }
}

/*
 * Runs after a five-star tap once the fill animation has played. It logs the click with the stored
 * show count and feature name, opens the store app and schedules a reminder. It then dismisses the
 * dialog and prepares the bottom overlay: the overlay is shown after 1500 ms and removed at 6620
 * ms, about 5.1 s on screen.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.Context;

final class OpenStoreRunnable implements Runnable {
    final RateAlertDialog dialog;

    OpenStoreRunnable(RateAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Analytics.logEventWithParam(
                "RateAlert_5_Clicked",
                "Times",
                String.valueOf(PreferenceStore.open(AppContext.getContext(), "optimizer_rate_alert").getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0)));
        Analytics.logEventWithParam("RateAlert_5_Clicked", "FeatureName", dialog.featureName);
        AppSettingsLauncher.openStore("com.android.vending");
        ReminderScheduler.schedule();
        dialog.dismiss();
        OverlayManager overlayManager = OverlayManager.getInstance();
        Context context = AppContext.getContext();
        // Set before posting so ShowOverlayRunnable finds the flag on and adds the view.
        overlayManager.overlayVisible = true;
        // The view is built now but only attached to the window when ShowOverlayRunnable runs.
        overlayManager.overlayView = new OverlayRatingView(context);

        overlayManager.handler.postDelayed(new ShowOverlayRunnable(overlayManager), 1500);
        overlayManager.handler.postDelayed(new HideOverlayRunnable(overlayManager), 6620);
    }
}

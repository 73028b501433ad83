package com.dalvevan.cleaner.fast.power;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to a store page. schedule() is the jump to rate this app, which the rate alert
 * then no longer offers.
 */
public final class ReminderScheduler {
    public static void openMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                AppContext.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                Logger.debug("ReminderScheduler", "no activity for the store page");
            }
        }
    }

    public static void schedule() {
        openMarket(AppContext.getContext().getPackageName());
        PreferenceStore.open(AppContext.getContext(), "optimizer_rate_alert")
                .putBoolean("PREF_KEY_USER_HAVE_JUMP_TO_GOOGLE_PLAY", true);
    }
}

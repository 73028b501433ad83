/*
 * Shows a one-time hint toast when the user presses Home. Home is detected from a broadcast whose
 * "reason" extra is "homekey". After showing the toast it sets a flag in the "optimizer_guide"
 * store, and the application registers this receiver only while that flag is false.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class HomeKeyReceiver extends BroadcastReceiver {

    private final OptimizerApplication app;

    HomeKeyReceiver(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String closeReason = intent.getStringExtra("reason");

        // A missing or empty extra, or any other reason such as the recent-apps key, is ignored.
        if (!TextUtils.isEmpty(closeReason) && closeReason.equals("homekey")) {
            final boolean hintState = PreferenceStore.open(AppContext.getAppContext(), "optimizer_guide").
                    getBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", false);
            // The flag is read again here because this receiver instance stays registered for the
            // rest of the process after the first toast.
            if (!hintState) {
                ToastHelper.showToast(AppContext.getAppContext().
                        getString(R.string.lx, AppContext.getAppContext().getString(R.string.by)));
                PreferenceStore.open(AppContext.getAppContext(), "optimizer_guide").
                        putBoolean("PREF_KEY_HAVE_SHOWED_USER_LEAVE_TOAST_HINT", true);
            }
        }
    }
}

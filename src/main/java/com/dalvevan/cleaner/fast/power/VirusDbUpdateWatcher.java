/*
 * Shows a toast when the virus database auto-update reports success, at most once per calendar day
 * as judged by TimeUtils.isToday. The receiver is registered on the application context in the
 * private constructor. That constructor runs once, when SingletonHolder is first initialised, so
 * calling getInstance is what starts the watching.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

public final class VirusDbUpdateWatcher {
    private VirusDbUpdateWatcher() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String PREF_KEY_LAST_TIME_SHOW_TOAST = "PREF_KEY_LAST_TIME_SHOW_TOAST";
                PreferenceStore pref = PreferenceStore
                        .getInstance(context, "optimizer_virus_database_auto_update");
                // The time of the last toast is kept in preferences and so survives restarts.
                // After a toast is shown, the current time is stored, so further broadcasts on the
                // same day return early.
                long lastTimeShowToast = pref.getLong(PREF_KEY_LAST_TIME_SHOW_TOAST, 0L);
                if (TimeUtils.isToday(lastTimeShowToast)) {
                    return;
                }
                ToastUtils.makeText(AppContext.get(), R.string.a4o, Toast.LENGTH_SHORT).show();
                pref.putLong(PREF_KEY_LAST_TIME_SHOW_TOAST, System.currentTimeMillis());
            }
        };
        IntentFilter filter = new IntentFilter("com.tormerio.device.clean.security.AUTO_UPDATE_SUCCEED");
        AppContext.get().registerReceiver(receiver, filter);
    }

    public static final class SingletonHolder {
        /**
         * Initialising the holder class creates the instance lazily and only once, under the JVM's
         * class-initialisation rules.
         */
        private static final VirusDbUpdateWatcher INSTANCE = new VirusDbUpdateWatcher();

        public static VirusDbUpdateWatcher getInstance() {
            return INSTANCE;
        }
    }
}

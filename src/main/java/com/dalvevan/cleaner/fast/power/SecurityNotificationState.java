/*
 * Process-wide singleton that holds the package names the pending security notification lists. The
 * list is cleared whenever the cancel broadcast arrives. That broadcast is sent when the
 * notification is deleted and when the report screen opens. A CopyOnWriteArrayList lets the
 * validator append and the receiver clear without concurrent-modification failures.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SecurityNotificationState {
    private static SecurityNotificationState instance;
    List<CharSequence> appNames = new CopyOnWriteArrayList<>();
    private BroadcastReceiver clearReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION".equals(intent.getAction())) {
                SecurityNotificationState.this.appNames.clear();
            }
        }
    };

    SecurityNotificationState() {
        // Registered on the application context, so the receiver lives as long as the process
        // rather than any activity.
        AppContext.getContext().registerReceiver(this.clearReceiver, new IntentFilter("ACTION_CANCEL_SECURITY_REPORT_NOTIFICATION"));
    }

    /**
     * Created lazily on first use; the lock keeps two racing first callers from both constructing
     * an instance and registering the receiver twice.
     */
    public static SecurityNotificationState getInstance() {
        if (instance == null) {
            synchronized (SecurityNotificationState.class) {
                if (instance == null) {
                    instance = new SecurityNotificationState();
                }
            }
        }
        return instance;
    }
}

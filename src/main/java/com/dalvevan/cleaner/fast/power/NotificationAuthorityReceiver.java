/*
 * Receives session-end broadcasts in the ":work" process. It hands each one to a
 * NotificationAuthorityTask on a new lowest-priority thread.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationAuthorityReceiver extends BroadcastReceiver {

    private final OptimizerApplication app;
    /**
     * Store the task reads and writes for its once-a-day timestamp.
     */
    final PreferenceStore prefs;

    NotificationAuthorityReceiver(OptimizerApplication application, PreferenceStore preferenceStore) {
        app = application;
        prefs = preferenceStore;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Thread thread = new Thread(new NotificationAuthorityTask(this));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
}

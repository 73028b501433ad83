/*
 * Resets the per-session scanned-app and scanned-APK flags when it receives the session-start
 * action; any other action is only logged.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionEndReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("SessionEndReceiver", "onReceive");

        if (intent.getAction().equals("hs.app.session.SESSION_START")) {
            SecurityProvider.setHasScannedAppInSession(AppContext.get(), false);
            SecurityProvider.setHasScannedApkInSession(AppContext.get(), false);
        }
    }
}

/*
 * On a session start carrying a new id, it stores the id, closes any open real-clean session by
 * stamping its end time, and marks cleaning valid only while that end time is within the
 * configured expiry in minutes. A session end only closes the open real-clean flag.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SessionBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "hs.app.session.SESSION_START":
                // The missing-extra default -2 differs from the stored default -1, so the first
                // start intent without an id counts as new, while later ones without an id match
                // the stored -2.
                if (JunkCleanPrefs.getSessionId() != intent.getIntExtra("hs.app.session.SESSION_ID", -2)) {
                    JunkCleanPrefs.setSessionId(intent.getIntExtra("hs.app.session.SESSION_ID", -2));
                    if (JunkCleanPrefs.isRealCleanInSession()) {
                        JunkCleanPrefs.setRealCleanInSession(false);
                        JunkCleanPrefs.setRealCleanInSessionEndTime();
                    }
                    boolean isInExpireTime = (System.currentTimeMillis() - JunkCleanPrefs.getRealCleanInSessionEndTime()) < ConfigReader.getInt(new String[]{"Application", "Modules", "Junk", "ExpireTime"}) * 60 * 1000;
                    JunkCleanPrefs.setCleanValidInSession(isInExpireTime);
                }
                break;
            case "hs.app.session.SESSION_END":
                if (JunkCleanPrefs.isRealCleanInSession()) {
                    JunkCleanPrefs.setRealCleanInSession(false);
                    JunkCleanPrefs.setRealCleanInSessionEndTime();
                }
                break;
        }
    }
}

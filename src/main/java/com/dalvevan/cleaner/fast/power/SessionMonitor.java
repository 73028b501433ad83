package com.dalvevan.cleaner.fast.power;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells sessions of use apart: a session starts when the first activity of the app starts and ends
 * when the last started one stops. Each start gets the next session id (kept across runs), goes to
 * the listener and is broadcast as hs.app.session.SESSION_START (extra hs.app.session.SESSION_ID);
 * each end as hs.app.session.SESSION_END.
 */
public final class SessionMonitor implements Application.ActivityLifecycleCallbacks {
    public static final String ACTION_SESSION_START = "hs.app.session.SESSION_START";
    public static final String ACTION_SESSION_END = "hs.app.session.SESSION_END";
    public static final String EXTRA_SESSION_ID = "hs.app.session.SESSION_ID";
    private static final String PREF_FILE = "optimizer_session_monitor";
    private static final String PREF_KEY_SESSION_ID = "PREF_KEY_SESSION_ID";

    public interface Listener {
        void onSessionStart(int sessionId);

        void onSessionEnd();
    }

    private final Application app;
    private final Listener listener;
    private int startedActivities;
    private boolean changingConfigurations;

    public SessionMonitor(Application app, Listener listener) {
        this.app = app;
        this.listener = listener;
    }

    public void start() {
        app.registerActivityLifecycleCallbacks(this);
    }

    /** The id of the latest session, 0 before the first. */
    public static int getSessionId() {
        return PreferenceStore.get(AppContext.getContext(), PREF_FILE).getInt(PREF_KEY_SESSION_ID, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean restarting = changingConfigurations;
        changingConfigurations = false;
        if (startedActivities++ > 0 || restarting) {
            return;
        }
        int sessionId = getSessionId() + 1;
        PreferenceStore.get(app, PREF_FILE).putInt(PREF_KEY_SESSION_ID, sessionId);
        Logger.debug("SessionMonitor", "session start " + sessionId);
        listener.onSessionStart(sessionId);
        app.sendBroadcast(new Intent(ACTION_SESSION_START).setPackage(app.getPackageName()).putExtra(EXTRA_SESSION_ID, sessionId));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities == 0 || --startedActivities > 0) {
            return;
        }
        if (activity.isChangingConfigurations()) {
            changingConfigurations = true;
            return;
        }
        Logger.debug("SessionMonitor", "session end");
        listener.onSessionEnd();
        app.sendBroadcast(new Intent(ACTION_SESSION_END).setPackage(app.getPackageName()));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

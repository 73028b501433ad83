package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the session id that SessionMonitor writes: a new id goes to onChanged, a write of the
 * same id to onNoChange.
 */
public final class SettingsObserver {

    public interface Listener {
        void onChanged(int sessionId);

        void onNoChange();
    }

    public Context context;
    public ContentObserver firstObserver;
    public ContentObserver secondObserver;
    private final Listener listener;
    private int sessionId;

    public SettingsObserver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        sessionId = SessionMonitor.getSessionId();
        firstObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                int id = SessionMonitor.getSessionId();
                if (id != sessionId) {
                    sessionId = id;
                    listener.onChanged(id);
                } else {
                    listener.onNoChange();
                }
            }
        };
        PreferenceStore.observe(firstObserver, "optimizer_session_monitor", "PREF_KEY_SESSION_ID");
    }
}

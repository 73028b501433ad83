/*
 * Keeps per-session clean state in LastDisplayTracker, driven by SessionMonitor in the main
 * process. On start, a session ID that differs from the stored one is saved, the real-clean flag
 * is cleared, and the clean-valid flag is set from MemoryBoostManager. On end, a set real-clean
 * flag is cleared and its end time recorded.
 */
package com.dalvevan.cleaner.fast.power;

final class SessionCallback implements SessionMonitor.Listener {

    private final OptimizerApplication app;

    SessionCallback(OptimizerApplication application) {
        app = application;
    }

    @Override
    public final void onSessionStart(int sessionId) {
        PreferenceStore store = PreferenceStore.open(AppContext.getAppContext(), "optimizer_session");
        final String PREF_KEY_SESSION_ID = "PREF_KEY_SESSION_ID";
        int lastSessionId = store.getInt(PREF_KEY_SESSION_ID, -1);
        // Comparing with the stored ID makes a repeated start for the same session a no-op. With
        // the -1 default, the first session counts as new unless its ID is -1.
        if (lastSessionId != sessionId) {
            PreferenceStore.open(AppContext.getAppContext(), "optimizer_session").putInt(PREF_KEY_SESSION_ID, sessionId);
            LastDisplayTracker.setRealCleanInCurrentSession(false);
            MemoryBoostManager.getInstance();
            LastDisplayTracker.setCleanValidInCurrentSession(MemoryBoostManager.isRecentlyCleaned());
        }
    }

    @Override
    public final void onSessionEnd() {
        boolean realCleanInCurrentSession = LastDisplayTracker.isRealCleanInCurrentSession();
        if (realCleanInCurrentSession) {
            LastDisplayTracker.setRealCleanInCurrentSession(false);
            LastDisplayTracker.setRealCleanSessionEndTime();
        }
    }
}

/*
 * Process-wide holder of an ordered listener dispatcher and a sessionActive flag. The dispatcher's
 * config key paths end in MainBackLauncher followed by Priority or UnConditional. The constructor
 * runs on the first getInstance call and registers a broadcast receiver that clears the flag on
 * the session-end action. The static showPlacement records a shown placement in PlacementLimiter
 * and stores the current time in preferences.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class MainBackLauncher {

    public OrderedDispatcher<MainBackListener> listenerRegistry;
    public boolean sessionActive;

    private MainBackLauncher() {
        this.listenerRegistry = new OrderedDispatcher<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "Priority"},
                new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "UnConditional"});

        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The filter admits only this action, so the check guards against any other
                // intent. Nothing in this class sets the flag back to true.
                if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    sessionActive = false;
                }
            }
        }, new IntentFilter("hs.app.session.SESSION_END"));
    }

    public static void showPlacement() {

        PlacementLimiter.SingletonHolder.getInstance().recordShown();
        PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_main_back_launcher_placement")
                .putLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", System.currentTimeMillis());
    }

    public void register(MainBackListener listener) {
        this.listenerRegistry.register(listener);
    }

    public static MainBackLauncher getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        private static final MainBackLauncher INSTANCE = new MainBackLauncher();

        public static MainBackLauncher getInstance() {
            return INSTANCE;
        }
    }
}

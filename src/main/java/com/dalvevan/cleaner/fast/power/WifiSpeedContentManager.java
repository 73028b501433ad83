/*
 * Listens for Wi-Fi network-state broadcasts through one process-wide instance. When the Wi-Fi
 * state really changes, it ranks the queued content entries with a fixed priority map and offers
 * them to the user one at a time. The receiver is registered once, in the private constructor,
 * which runs the first time getInstance() loads the holder class. The last-seen state lives inside
 * the receiver. Offering is sequential: each entry's result callback either ends the chain by
 * calling dismiss() or moves on to the next entry.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WifiSpeedContentManager {

    /**
     * Priority for each content key, handed to rankContents. The keys have to match the strings
     * returned by getContentKey(), for example "WiFiSpeedMonitorAlert" from
     * WifiSpeedMonitorAlertContent.
     */
    private static Map<String, Integer> priorities = new HashMap<String, Integer>() {{
        put("WiFiExternalWiFiBoost", 99);
        put("WiFiExternalWiFiSpeedTest", 90);
        put("WiFiSpeedMonitorAlert", 100);
    }};
    /**
     * Queue of candidate entries, filled from outside this class. Each Wi-Fi state change ranks it
     * again, so entries added later are still considered.
     */
    public ContentHolder2<DataThievesContentView> contentQueue = new ContentHolder2<>();

    private WifiSpeedContentManager() {
        BroadcastReceiver stateReceiver = new BroadcastReceiver() {

            // Last Wi-Fi state this receiver has seen. It stays null until a sticky broadcast or
            // the first live broadcast seeds it.
            private NetworkInfo.State state = null;

            @Override
            public final void onReceive(Context context, Intent intent) {
                // Registration replays the last sticky broadcast; it only seeds the state, so the
                // state at startup does not count as a change.
                boolean isFirstSticky = isInitialStickyBroadcast();
                if (isFirstSticky) {
                    NetworkInfo stickyInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (stickyInfo != null) state = stickyInfo.getState();
                    return;
                }
                try {
                    // If no sticky broadcast seeded it, seeded from ConnectivityManager on the first
                    // real broadcast, so the first comparison is against the actual Wi-Fi state rather than null.
                    if (state == null) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        state = networkInfo.getState();
                    }
                    NetworkInfo networkInfo =
                            intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A change is a state that differs from the stored one. For example, CONNECTED
                    // followed by DISCONNECTED offers content with connected = false, while a
                    // repeated CONNECTED does nothing.
                    if (networkInfo.getState() != state) {
                        Logger.debug("EXTERNAL_RR_PLACEMENT", "WifiConnectionChangedPlacement wifi changed. start check whether placement is valid");

                        // Each entry receives this flag through show(), so each one can choose
                        // whether it applies to connect events, disconnect events or both.
                        final boolean connected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                        Logger.debug("EXTERNAL_RR_PLACEMENT", "WifiConnectionChangedPlacement placement valid, try to showContent");
                        ContentHolder2.RankedContents<DataThievesContentView> ranked = contentQueue.rankContents(priorities);
                        if (ranked.items == null || ranked.items.isEmpty()) {
                            Logger.debug("EXTERNAL_RR_PLACEMENT", "WifiConnectionChangedPlacement showContent() failed:doesn't have legal content");
                        } else {
                            Iterator<DataThievesContentView> iterator = ranked.items.iterator();
                            tryShowContent(iterator, connected);
                        }
                    }
                    // This is updated whether or not a change was detected, so the next broadcast
                    // is compared with this one.
                    state = networkInfo.getState();
                } catch (Exception ignored) {
                }
            }
        };
        IntentFilter stateFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        AppContext.getContext().registerReceiver(stateReceiver, stateFilter);
    }

    /**
     * Holder.instance is created when the JVM first initialises Holder, and the JVM guarantees
     * that happens on one thread. That creation is what registers the receiver.
     */
    public static WifiSpeedContentManager getInstance() {
        return Holder.instance;
    }

    /**
     * Walks the ranked entries through callbacks instead of a loop, so it also works when an entry
     * answers asynchronously. A valid result calls dismiss() on that entry and stops the walk. An
     * invalid result recurses to the next entry. When the iterator is exhausted, nothing is shown.
     */
    private void tryShowContent(final Iterator<DataThievesContentView> iterator, final boolean connected) {
        if (iterator.hasNext()) {
            final DataThievesContentView content = iterator.next();
            content.show(new DataThievesContentView.ResultCallback() {
                @Override
                public final void onResult(boolean valid) {
                    if (valid) {
                        content.dismiss();
                    } else {
                        tryShowContent(iterator, connected);
                    }
                }
            }, connected);
        }
    }

    static final class Holder {
        private static WifiSpeedContentManager instance = new WifiSpeedContentManager();
    }
}

package com.dalvevan.cleaner.fast.power;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The game folder's store: games found on the device, games the user added, and per game its
 * launch count and last launch time. Each map is kept as JSON (package to value) in
 * "optimizer_game_boost".
 */
public final class ETagStore {
    private static final String PREFS = "optimizer_game_boost";
    private static final String KEY_FOUND = "PREF_KEY_FOUND_GAMES";
    private static final String KEY_WHITE_LIST = "PREF_KEY_WHITE_LIST_GAMES";
    private static final String KEY_LAUNCH_COUNT = "PREF_KEY_LAUNCH_COUNT";
    private static final String KEY_LAST_LAUNCH = "PREF_KEY_LAST_LAUNCH_TIME";

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREFS);
    }

    static Map<String, Long> readMap(String key) {
        Map<String, Long> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(prefs().getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String pkg = keys.next();
                map.put(pkg, json.getLong(pkg));
            }
        } catch (JSONException e) {
            Logger.error("ETagStore", "bad map " + key);
        }
        return map;
    }

    private static void writeMap(String key, Map<String, Long> map) {
        prefs().putString(key, new JSONObject(map).toString());
    }

    private static synchronized void put(String key, String packageName, long value) {
        Map<String, Long> map = readMap(key);
        map.put(packageName, value);
        writeMap(key, map);
    }

    /**
     * [0] games found on the device, [1] games the user added; both map a package to the time it
     * was added.
     */
    public static Map<String, Long>[] getMaps() {
        @SuppressWarnings("unchecked")
        Map<String, Long>[] maps = new Map[]{readMap(KEY_FOUND), readMap(KEY_WHITE_LIST)};
        return maps;
    }

    public static boolean needsRefresh() {
        return !prefs().getBoolean("PREF_KEY_INITIALIZED", false);
    }

    public static void markInitialized() {
        prefs().putBoolean("PREF_KEY_INITIALIZED", true);
    }

    public static synchronized void saveGames(List<String> packageNames) {
        Map<String, Long> map = readMap(KEY_FOUND);
        for (String pkg : packageNames) {
            if (!map.containsKey(pkg)) {
                map.put(pkg, System.currentTimeMillis());
            }
        }
        writeMap(KEY_FOUND, map);
    }

    public static void addToWhiteList(String packageName) {
        put(KEY_WHITE_LIST, packageName, System.currentTimeMillis());
    }

    public static synchronized void removeFromWhiteList(String packageName) {
        Map<String, Long> map = readMap(KEY_WHITE_LIST);
        map.remove(packageName);
        writeMap(KEY_WHITE_LIST, map);
    }

    public static synchronized void removeGame(String packageName) {
        for (String key : new String[]{KEY_FOUND, KEY_WHITE_LIST}) {
            Map<String, Long> map = readMap(key);
            map.remove(packageName);
            writeMap(key, map);
        }
    }

    public static void removeGames(List<String> packageNames) {
        for (String pkg : packageNames) {
            removeGame(pkg);
        }
    }

    /**
     * A game named by the new-game notification joins the folder.
     */
    public static void setPendingPackage(String packageName) {
        saveGames(java.util.Collections.singletonList(packageName));
    }

    public static void markNotified(String packageName) {
        saveGames(java.util.Collections.singletonList(packageName));
    }

    public static synchronized void markLaunching(String packageName) {
        Long count = readMap(KEY_LAUNCH_COUNT).get(packageName);
        put(KEY_LAUNCH_COUNT, packageName, count == null ? 1 : count + 1);
    }

    public static void markLaunched(String packageName) {
        put(KEY_LAST_LAUNCH, packageName, System.currentTimeMillis());
    }

    static int getLaunchCount(String packageName) {
        Long count = readMap(KEY_LAUNCH_COUNT).get(packageName);
        return count == null ? 0 : count.intValue();
    }

    static long getLastLaunchTime(String packageName, long fallback) {
        Long time = readMap(KEY_LAST_LAUNCH).get(packageName);
        return time == null ? fallback : time;
    }
}

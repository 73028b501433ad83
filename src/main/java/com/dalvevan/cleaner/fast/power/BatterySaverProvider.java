package com.dalvevan.cleaner.fast.power;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Battery saver state in the "optimizer_battery_saver" store: the last clean, and the lists of
 * apps kept out of (ignore) or taken into (unignore) hibernation. A clean counts for the session
 * it was made in, the session id SessionBroadcastReceiver records.
 */
public final class BatterySaverProvider {

    private static final String STORE = "optimizer_battery_saver";
    private static final String PREF_DETAIL_DISAPPEAR_TIME = "PREF_KEY_DETAIL_DISAPPEAR_TIME";
    private static final String PREF_CLEAN_SESSION_ID = "PREF_KEY_CLEAN_SESSION_ID";
    private static final String PREF_CLEAN_COUNT = "PREF_KEY_CLEAN_COUNT";
    private static final String PREF_LAST_CLEAN_SAVE_TIME = "PREF_KEY_LAST_CLEAN_SAVE_TIME";
    private static final String PREF_REAL_CLEAN_TIME = "PREF_KEY_REAL_CLEAN_TIME";
    private static final String PREF_IGNORE_LIST = "PREF_KEY_IGNORE_LIST";
    private static final String PREF_UNIGNORE_LIST = "PREF_KEY_UNIGNORE_LIST";

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getContext(), STORE);
    }

    public static long getDetailDisappearTime() {
        return store().getLong(PREF_DETAIL_DISAPPEAR_TIME, 0L);
    }

    public static void setDetailDisappearTime(long time) {
        store().putLong(PREF_DETAIL_DISAPPEAR_TIME, time);
    }

    public static boolean getCleanValidInCurrentSession() {
        return store().contains(PREF_CLEAN_SESSION_ID)
                && store().getInt(PREF_CLEAN_SESSION_ID, -1) == JunkCleanPrefs.getSessionId();
    }

    public static boolean getRealCleanInCurrentSession() {
        return getCleanValidInCurrentSession();
    }

    public static int getCleanCount() {
        return store().getInt(PREF_CLEAN_COUNT, 0);
    }

    /** Minutes of battery the last clean saved. */
    public static int getLastCleanSaveTime() {
        return store().getInt(PREF_LAST_CLEAN_SAVE_TIME, 0);
    }

    public static long getRealCleanTime() {
        return store().getLong(PREF_REAL_CLEAN_TIME, 0L);
    }

    /** Records a hibernation of apps that saves the given minutes. */
    public static void recordClean(int savedMinutes) {
        store().putInt(PREF_CLEAN_SESSION_ID, JunkCleanPrefs.getSessionId());
        store().putInt(PREF_CLEAN_COUNT, getCleanCount() + 1);
        store().putInt(PREF_LAST_CLEAN_SAVE_TIME, savedMinutes);
        store().putLong(PREF_REAL_CLEAN_TIME, System.currentTimeMillis());
    }

    public static ArrayList<String> getIgnoreList() {
        return readList(PREF_IGNORE_LIST);
    }

    public static List<String> getUnignoreList() {
        return readList(PREF_UNIGNORE_LIST);
    }

    public static void addIgnoreList(Collection<String> packageNames) {
        ArrayList<String> list = getIgnoreList();
        for (String packageName : packageNames) {
            if (!list.contains(packageName)) {
                list.add(packageName);
            }
        }
        writeList(PREF_IGNORE_LIST, list);
    }

    public static void addAppToIgnoreList(String packageName) {
        addIgnoreList(Arrays.asList(packageName));
    }

    public static void removeAppFromIgnoreList(String packageName) {
        ArrayList<String> list = getIgnoreList();
        list.remove(packageName);
        writeList(PREF_IGNORE_LIST, list);
    }

    public static void addAppToUnignoreList(String packageName) {
        ArrayList<String> list = readList(PREF_UNIGNORE_LIST);
        if (!list.contains(packageName)) {
            list.add(packageName);
        }
        writeList(PREF_UNIGNORE_LIST, list);
    }

    public static void removeAppFromUnignoreList(String packageName) {
        ArrayList<String> list = readList(PREF_UNIGNORE_LIST);
        list.remove(packageName);
        writeList(PREF_UNIGNORE_LIST, list);
    }

    private static ArrayList<String> readList(String key) {
        String value = store().getString(key, "");
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    private static void writeList(String key, List<String> list) {
        store().putString(key, TextUtils.join(",", list));
    }
}

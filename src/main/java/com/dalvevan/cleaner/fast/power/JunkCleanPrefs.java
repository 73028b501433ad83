/*
 * Static accessors for junk-clean state kept in one named preference store: session flags and
 * times, clean counts and sizes, a memory-clean due check, a session id, and four ignore lists.
 * All reads and writes go through the nested PrefsAccessor, which looks the store up by name on
 * every call. The system and ad ignore lists are stored as comma-joined strings, the residual list
 * as a JSON array of package and app name objects, and the cache list as a JSON array whose
 * entries also carry an array of path objects. Each add or remove reads the whole list, changes it
 * in memory and writes the whole value back.
 */
package com.dalvevan.cleaner.fast.power;

import android.database.ContentObserver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JunkCleanPrefs {

    /**
     * Reads false until it is first set, because PrefsAccessor.getBoolean defaults to false.
     */
    public static boolean isCleanValidInSession() {
        return PrefsAccessor.getBoolean(PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION);
    }

    public static boolean isRealCleanInSession() {
        return PrefsAccessor.getBoolean(PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION);
    }

    /**
     * A key that was never written returns whatever PreferenceStore.getLong uses when no default
     * is passed.
     */
    public static long getLastCleanJunkSize() {
        return PrefsAccessor.getLong(PREF_LAST_CLEAN_JUNK_SIZE);
    }

    public static long getRealCleanInSessionEndTime() {
        return PrefsAccessor.getLong(PREF_REAL_CLEAN_IN_SESSION_END_TIME);
    }

    public static long getRealCleanTime() {
        return PrefsAccessor.getLong(PREF_REAL_CLEAN_TIME);
    }

    /**
     * Starts at zero when the key was never written.
     */
    public static int getCleanCount() {
        return PrefsAccessor.getInt(PREF_CLEAN_COUNT, 0);
    }

    public static void setCleanValidInSession(final boolean valid) {
        PrefsAccessor.putBoolean(PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION, valid);
    }

    public static void setRealCleanInSession(final boolean real) {
        PrefsAccessor.putBoolean(PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION, real);
    }

    public static void setLastCleanJunkSize(final long inBytes) {
        PrefsAccessor.putLong(PREF_LAST_CLEAN_JUNK_SIZE, inBytes);
    }

    /**
     * Takes no argument and stores the current wall-clock time in milliseconds;
     * SessionBroadcastReceiver reads this back to decide whether a clean is still within the
     * expire window.
     */
    public static void setRealCleanInSessionEndTime() {
        PrefsAccessor.putLong(PREF_REAL_CLEAN_IN_SESSION_END_TIME, System.currentTimeMillis());
    }

    public static void setRealCleanTime() {
        PrefsAccessor.putLong(PREF_REAL_CLEAN_TIME, System.currentTimeMillis());
    }

    /**
     * Reads the stored count and writes it back plus one, so the first call stores 1.
     */
    public static void incrementCleanCount() {
        PrefsAccessor.putInt(PREF_CLEAN_COUNT, getCleanCount() + 1);
    }

    /**
     * Due once more than the configured number of days has passed since setLastCleanedMemoryTime.
     * For example, an interval of 1 day gives 1*24*60*60*1000 = 86,400,000 ms, so a clean
     * 90,000,000 ms ago counts as due.
     */
    public static boolean isMemoryCleanDue() {
        return System.currentTimeMillis() - PrefsAccessor.getLong(PREF_LAST_CLEANED_MEMORY_TIME)
                > ConfigReader.getInt(1, new String[]{"Application", "Modules", "Junk", "MemoryShowInterval"}) * 24 * 60 * 60 * 1000;
    }

    public static void setLastCleanedMemoryTime() {
        PrefsAccessor.putLong(PREF_LAST_CLEANED_MEMORY_TIME, System.currentTimeMillis());
    }

    /**
     * Accumulates rather than replaces: the stored total is read and written back with inBytes
     * added.
     */
    public static void addTotalCleanedJunkSize(final long inBytes) {
        PrefsAccessor.putLong(PREF_TOTAL_CLEANED_JUNK_SIZE, PrefsAccessor.getLong(PREF_TOTAL_CLEANED_JUNK_SIZE) + inBytes);
    }

    /**
     * Scopes the observer to a single key in the same store name that PrefsAccessor writes to.
     */
    public static void registerObserver(final ContentObserver observer, final String key) {
        PreferenceStore.registerObserver(observer, PPSTORE_NAME, key);
    }

    // SystemJunk
    public static List<String> getSystemJunkIgnoreList() {
        // Splitting an empty string yields one empty element, which is removed so that an unset
        // list comes back empty. A stored value containing a comma is read back as two entries.
        // The result is a new mutable list.
        String str = PrefsAccessor.getString(PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK, EMPTY_JUNK_LIST);
        List<String> systemJunkIgnoreList = new ArrayList<>(Arrays.asList(str.split(",")));
        if (systemJunkIgnoreList.size() == 1 && TextUtils.isEmpty(systemJunkIgnoreList.get(0))) {
            systemJunkIgnoreList.remove(0);
        }
        return systemJunkIgnoreList;
    }

    /**
     * Appends without checking for duplicates, so adding the same type twice stores it twice, and
     * one remove leaves the other copy.
     */
    public static void addSystemJunkIgnore(String type) {
        if (!TextUtils.isEmpty(type)) {
            List<String> systemJunkIgnoreList = getSystemJunkIgnoreList();
            systemJunkIgnoreList.add(type);
            PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK, TextUtils.join(",", systemJunkIgnoreList));
        }
    }

    /**
     * Only the first equal entry is removed; the break ends iteration right after the removal,
     * before the iterator can see the changed list. The list is rewritten even when nothing
     * matched.
     */
    public static void removeSystemJunkIgnore(String type) {
        if (!TextUtils.isEmpty(type)) {
            List<String> systemJunkIgnoreList = getSystemJunkIgnoreList();
            for (String str : systemJunkIgnoreList) {
                if (TextUtils.equals(str, type)) {
                    systemJunkIgnoreList.remove(str);
                    break;
                }
            }
            PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK, TextUtils.join(",", systemJunkIgnoreList));
        }
    }

    /**
     * Compares against the literal sentinel "None"; a null value returns false.
     */
    public static boolean isNoneValue(String value) {
        return TextUtils.equals(value, NULL_VALUE);
    }

    // ResidualJunk
    public static Set<String> getResidualJunkIgnorePackages() {
        // Collects only the package names. A malformed entry or missing key stops parsing at that
        // point, and the names already read are kept.
        Set<String> residualJunkPackageList = new HashSet<>();
        String str = PrefsAccessor.getString(PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String packageName = jsonObject.getString(JSON_KEY_PACKAGE_NAME);
                    residualJunkPackageList.add(packageName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return residualJunkPackageList;
    }

    /**
     * Parses the same way as getResidualJunkIgnorePackages but keeps the app name too; whether two
     * entries collapse into one depends on StringPair's equals and hashCode.
     */
    public static Set<StringPair> getResidualJunkIgnoreItems() {
        Set<StringPair> residualJunkList = new HashSet<>();
        String str = PrefsAccessor.getString(PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String packageName = jsonObject.getString(JSON_KEY_PACKAGE_NAME);
                    String appName = jsonObject.getString(JSON_KEY_APP_NAME);
                    residualJunkList.add(new StringPair(packageName, appName));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return residualJunkList;
    }

    /**
     * Rebuilds the whole JSON array from the set and overwrites the stored string. An item whose
     * put throws is printed and left out, while the others are still saved. Entry order follows
     * the set's iteration order.
     */
    private static void saveResidualJunkIgnore(Set<StringPair> residualJunkIgnoreItems) {
        JSONArray jsonArray = new JSONArray();
        for (StringPair junkIgnoreItem : residualJunkIgnoreItems) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(JSON_KEY_PACKAGE_NAME, junkIgnoreItem.getFirst());
                jsonObject.put(JSON_KEY_APP_NAME, junkIgnoreItem.getSecond());
                jsonArray.put(jsonArray.length(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK, jsonArray.toString());
    }

    /**
     * The emptiness guard checks the pair's toString, not its fields. Adding a pair equal to one
     * already stored leaves the set unchanged.
     */
    public static void addResidualJunkIgnore(StringPair residualJunkIgnoreItem) {
        if (!TextUtils.isEmpty(residualJunkIgnoreItem.toString())) {
            Set<StringPair> residualJunkIgnoreItems = getResidualJunkIgnoreItems();
            residualJunkIgnoreItems.add(residualJunkIgnoreItem);
            saveResidualJunkIgnore(residualJunkIgnoreItems);
        }
    }

    /**
     * Matches on package name only, so the stored pair is removed whatever its app name. Only the
     * first match is removed, and the set is saved even when nothing matched.
     */
    public static void removeResidualJunkIgnore(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            Set<StringPair> residualJunkIgnoreItems = getResidualJunkIgnoreItems();
            for (StringPair junkIgnoreItem : residualJunkIgnoreItems) {
                if (TextUtils.equals(junkIgnoreItem.getFirst(), packageName)) {
                    residualJunkIgnoreItems.remove(junkIgnoreItem);
                    break;
                }
            }
            saveResidualJunkIgnore(residualJunkIgnoreItems);
        }
    }

    // CacheJunk
    public static List<JunkIgnoreRule> getCacheJunkIgnoreList() {
        // Each array entry becomes a JunkIgnoreRule with its package and app name plus one path
        // per object in its CACHE_JUNK array. An entry with a missing key ends parsing there, and
        // the rules already built are kept.
        List<JunkIgnoreRule> cacheJunkIgnoreList = new ArrayList<>();
        String str = PrefsAccessor.getString(PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK, "");
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String packageName = jsonObject.getString(JSON_KEY_PACKAGE_NAME);
                    String appName = jsonObject.getString(JSON_KEY_APP_NAME);
                    JunkIgnoreRule junkIgnoreIgnoreItem = new JunkIgnoreRule(packageName, appName);
                    JSONArray pathsJsonArray = jsonObject.getJSONArray(JSON_KEY_CACHE_JUNK);
                    for (int j = 0; j < pathsJsonArray.length(); j++) {
                        JSONObject objectJsonObject = pathsJsonArray.getJSONObject(j);
                        junkIgnoreIgnoreItem.addPath(objectJsonObject.getString(JSON_KEY_CACHE_TYPE));
                    }
                    cacheJunkIgnoreList.add(junkIgnoreIgnoreItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cacheJunkIgnoreList;
    }

    /**
     * Writes each rule as package name, app name and an array of single-key path objects, the same
     * layout getCacheJunkIgnoreList reads. The cast assumes every path is a String.
     */
    private static void saveCacheJunkIgnore(List<JunkIgnoreRule> cacheJunkIgnoreList) {
        JSONArray jsonArray = new JSONArray();
        for (JunkIgnoreRule junkIgnoreItem : cacheJunkIgnoreList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(JSON_KEY_PACKAGE_NAME, junkIgnoreItem.getPackageName());
                jsonObject.put(JSON_KEY_APP_NAME, junkIgnoreItem.getLabel());
                JSONArray pathsJsonArray = new JSONArray();
                for (int i = 0; i < junkIgnoreItem.getPaths().size(); i++) {
                    String path = (String) junkIgnoreItem.getPaths().get(i);
                    JSONObject pathJsonObject = new JSONObject();
                    pathJsonObject.put(JSON_KEY_CACHE_TYPE, path);
                    pathsJsonArray.put(pathsJsonArray.length(), pathJsonObject);
                }
                jsonObject.put(JSON_KEY_CACHE_JUNK, pathsJsonArray);
                jsonArray.put(jsonArray.length(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK, jsonArray.toString());
    }

    /**
     * Merges into the first rule that equals the incoming one by appending its paths, or adds it
     * as a new rule; for example, stored paths [a] plus incoming [b] become [a, b]. Which fields
     * equals compares is up to JunkIgnoreRule.
     */
    public static void addCacheJunkIgnore(JunkIgnoreRule cacheJunkIgnoreItem) {
        if (!TextUtils.isEmpty(cacheJunkIgnoreItem.toString())) {
            List<JunkIgnoreRule> cacheJunkIgnoreList = getCacheJunkIgnoreList();
            boolean found = false;
            for (JunkIgnoreRule junkIgnoreItem : cacheJunkIgnoreList) {
                if (junkIgnoreItem.equals(cacheJunkIgnoreItem)) {
                    junkIgnoreItem.paths.addAll(cacheJunkIgnoreItem.getPaths());
                    found = true;
                    break;
                }
            }
            if (!found) {
                cacheJunkIgnoreList.add(cacheJunkIgnoreItem);
            }
            saveCacheJunkIgnore(cacheJunkIgnoreList);
        }
    }

    /**
     * Finds the first rule by package name alone rather than equals, removes the given paths from
     * it, and drops the rule once no paths remain. For example, stored [a, b] minus [a] keeps [b],
     * while minus [a, b] removes the rule. The list is saved even when no rule matched.
     */
    public static void removeCacheJunkIgnore(JunkIgnoreRule cacheJunkIgnoreItem) {
        if (!TextUtils.isEmpty(cacheJunkIgnoreItem.toString())) {
            List<JunkIgnoreRule> cacheJunkIgnoreList = getCacheJunkIgnoreList();
            for (JunkIgnoreRule junkIgnoreItem : cacheJunkIgnoreList) {
                if (TextUtils.equals(junkIgnoreItem.getPackageName(), cacheJunkIgnoreItem.getPackageName())) {
                    junkIgnoreItem.paths.removeAll(cacheJunkIgnoreItem.getPaths());
                    if (junkIgnoreItem.getPaths().isEmpty()) {
                        cacheJunkIgnoreList.remove(junkIgnoreItem);
                    }
                    break;
                }
            }
            saveCacheJunkIgnore(cacheJunkIgnoreList);
        }
    }

    // AdJunk
    public static List<String> getAdJunkIgnoreList() {
        // Uses the same comma-joined format and empty-string handling as the system junk list, so
        // a path containing a comma splits into two entries on read.
        String str = PrefsAccessor.getString(PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK, "");
        List<String> adJunkList = new ArrayList<>(Arrays.asList(str.split(",")));
        if (adJunkList.size() == 1 && TextUtils.isEmpty(adJunkList.get(0))) {
            adJunkList.remove(0);
        }
        return adJunkList;
    }

    /**
     * Appends without a duplicate check.
     */
    public static void addAdJunkIgnore(String path) {
        if (!TextUtils.isEmpty(path)) {
            List<String> adJunkIgnoreList = getAdJunkIgnoreList();
            adJunkIgnoreList.add(path);
            PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK, TextUtils.join(",", adJunkIgnoreList));
        }
    }

    /**
     * Removes only the first equal path; the break ends iteration right after the removal.
     */
    public static void removeAdJunkIgnore(String path) {
        if (!TextUtils.isEmpty(path)) {
            List<String> adJunkIgnoreList = getAdJunkIgnoreList();
            for (String str : adJunkIgnoreList) {
                if (TextUtils.equals(str, path)) {
                    adJunkIgnoreList.remove(str);
                    break;
                }
            }
            PrefsAccessor.putString(PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK, TextUtils.join(",", adJunkIgnoreList));
        }
    }

    public static void setSessionId(int id) {
        PrefsAccessor.putInt(PREF_JUNK_CLEAN_KEY_SESSION_ID, id);
    }

    /**
     * Defaults to -1 when unset; SessionBroadcastReceiver compares this value with the id in each
     * session-start intent.
     */
    public static int getSessionId() {
        return PrefsAccessor.getInt(PREF_JUNK_CLEAN_KEY_SESSION_ID, -1);
    }

    private final static long memoryShowIntervalMs = ConfigReader.getInt(1, new String[]{"Application", "Modules", "Junk", "MemoryShowInterval"}) * 24 * 60 * 60 * 1000;
    /**
     * Keys inside the stored JSON; renaming them makes lists saved earlier fail to parse.
     */
    private static final String JSON_KEY_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String JSON_KEY_APP_NAME = "APP_NAME";
    private static final String JSON_KEY_CACHE_JUNK = "CACHE_JUNK";
    private static final String JSON_KEY_CACHE_TYPE = "CACHE_TYPE";
    /**
     * Name of the preference store that every accessor and observer here uses.
     */
    private static final String PPSTORE_NAME = "optimizer_junk_clean";
    private static final String PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK = "PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK";
    private static final String PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK = "PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK";
    private static final String PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK = "PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK";
    private static final String PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK = "PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK";
    private static final String PREF_JUNK_CLEAN_KEY_SESSION_ID = "PREF_JUNK_CLEAN_KEY_SESSION_ID";
    /**
     * Default for the system junk list; splitting it gives the single empty element that the
     * getter removes.
     */
    private static final String EMPTY_JUNK_LIST = "";
    private static final String NULL_VALUE = "None";
    private static final String PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION = "PREF_IS_CLEAN_VALID_IN_CURRENT_SESSION";
    private static final String PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION = "PREF_IS_REAL_CLEAN_IN_CURRENT_SESSION";
    private static final String PREF_LAST_CLEAN_JUNK_SIZE = "PREF_LAST_CLEAN_JUNK_SIZE";
    private static final String PREF_REAL_CLEAN_IN_SESSION_END_TIME = "PREF_REAL_CLEAN_IN_SESSION_END_TIME";
    private static final String PREF_REAL_CLEAN_TIME = "PREF_REAL_CLEAN_TIME";
    private static final String PREF_CLEAN_COUNT = "PREF_CLEAN_COUNT";
    private static final String PREF_LAST_CLEANED_MEMORY_TIME = "PREF_LAST_CLEANED_MEMORY_TIME";
    private static final String PREF_TOTAL_CLEANED_JUNK_SIZE = "PREF_TOTAL_CLEANED_JUNK_SIZE";

    /**
     * Wrappers that fetch the named store through the app context on every call and read or write
     * one key. Boolean reads default to false, and getInt and getString let the caller choose the
     * default.
     */
    public static final class PrefsAccessor {
        public static void putBoolean(String key, boolean value) {
            PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).putBoolean(key, value);
        }

        public static boolean getBoolean(final String key) {
            return PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).getBoolean(key, false);
        }

        public static void putLong(String key, long value) {
            PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).putLong(key, value);
        }

        public static long getLong(String key) {
            return PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).getLong(key);
        }

        public static void putInt(String key, int value) {
            PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).putInt(key, value);
        }

        public static int getInt(String key, int defaultValue) {
            return PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).getInt(key, defaultValue);
        }

        public static void putString(String key, String value) {
            PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).putString(key, value);
        }

        public static String getString(String key, String defaultValue) {
            return PreferenceStore.getStore(AppContext.getContext(), PPSTORE_NAME).getString(key, defaultValue);
        }
    }
}

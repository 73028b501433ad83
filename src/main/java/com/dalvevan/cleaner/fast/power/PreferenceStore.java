package com.dalvevan.cleaner.fast.power;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;

/**
 * A named preference file (SharedPreferences). Every write of a key notifies the observers of that
 * file and key (observe/registerObserver), through the ContentResolver, with the Uri keyUri gives.
 * The factories of several names (getInstance, get, open, of, ...) all return the store of that name.
 */
public final class PreferenceStore {

    private final Context context;
    private final String name;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    public static PreferenceStore get(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore open(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore of(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore from(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore getPreferences(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore getStore(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore getPrefs(Context context, String name) {
        return getInstance(context, name);
    }

    public static PreferenceStore getEditor(Context context, String name) {
        return getInstance(context, name);
    }

    /** The Uri written keys of this file are announced under, e.g. content://pkg.prefs/file/key. */
    static Uri keyUri(Context context, String file, String key) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".prefs")
                .appendPath(file).appendPath(key).build();
    }

    /** Calls observer.onChange whenever key of file is written. */
    public static void observe(ContentObserver observer, String file, String key) {
        Context c = AppContext.getContext();
        c.getContentResolver().registerContentObserver(keyUri(c, file, key), false, observer);
    }

    public static void registerObserver(ContentObserver observer, String file, String key) {
        observe(observer, file, key);
    }

    private void changed(String key) {
        context.getContentResolver().notifyChange(keyUri(context, name, key), null);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        changed(key);
    }

    /** Like putBoolean, but written to disk before it returns. */
    public void putBooleanNow(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
        changed(key);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        changed(key);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        changed(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        changed(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
        changed(key);
    }

    public boolean readBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    public int readInt(String key, int def) {
        return getInt(key, def);
    }

    public long readLong(String key) {
        return getLong(key);
    }

    public void saveInt(String key, int value) {
        putInt(key, value);
    }

    public void writeInt(String key, int value) {
        putInt(key, value);
    }

    public void storeInt(String key, int value) {
        putInt(key, value);
    }

    public void saveLong(String key, long value) {
        putLong(key, value);
    }

    public void writeLong(String key, long value) {
        putLong(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }
}

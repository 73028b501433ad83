package com.dalvevan.cleaner.fast.power;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification organizer's store. As a provider (authority "<package>.notification_organizer")
 * it keeps the blocked notifications in a table and the unblocked apps in its preferences (call
 * methods); its static helpers hold the organizer switch and read the store for the screens.
 */
public class NotificationCounter extends ContentProvider {

    private static final String PREFS = "optimizer_notification_organizer";
    private static final String PREF_KEY_ORGANIZER_ENABLED = "PREF_KEY_ORGANIZER_ENABLED";
    private static final String PREF_KEY_SETTING_GUIDE_SHOWN = "PREF_KEY_SETTING_GUIDE_SHOWN";
    private static final String PREF_KEY_UNBLOCKED_APPS = "PREF_KEY_UNBLOCKED_APPS";

    static final String TABLE = "blocked_notification";
    static final String COLUMN_ID = "id";
    static final String COLUMN_PACKAGE_NAME = "package_name";
    static final String COLUMN_TITLE = "title";
    static final String COLUMN_SUBTITLE = "subtitle";
    static final String COLUMN_POST_TIME = "post_time";
    static final String COLUMN_KEY = "notification_key";
    static final String COLUMN_TAG = "tag";
    static final String COLUMN_NOTIFICATION_ID = "notification_id";

    /** Content intents of the blocked notifications, by row id. They live as long as this process. */
    private static final Map<Long, PendingIntent> contentIntents = new HashMap<>();
    private static volatile int cachedCount = -1;
    private static volatile boolean activityPaused = true;

    private SQLiteOpenHelper database;

    public static Uri getUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".notification_organizer");
    }

    public static Uri getObserverUri(Context context) {
        return getUri(context);
    }

    public static Uri getContentUri(Context context) {
        return Uri.withAppendedPath(getUri(context), TABLE);
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREFS);
    }

    public static boolean isOrganizerEnabled() {
        return prefs().getBoolean(PREF_KEY_ORGANIZER_ENABLED, false);
    }

    public static boolean isNotificationOrganizerEnabled() {
        return isOrganizerEnabled();
    }

    public static boolean isAuthorized() {
        return isOrganizerEnabled();
    }

    public static boolean wasAuthorized() {
        return isOrganizerEnabled();
    }

    public static boolean isEnabled() {
        return isOrganizerEnabled();
    }

    public static void setOrganizerEnabled(boolean enabled) {
        prefs().putBoolean(PREF_KEY_ORGANIZER_ENABLED, enabled);
    }

    public static void setAuthorized(boolean authorized) {
        setOrganizerEnabled(authorized);
    }

    public static void setListening(boolean listening) {
        setOrganizerEnabled(listening);
    }

    /** True once the blocked list has been shown (BlockedNotificationListActivity.onResume). */
    public static boolean hasEnteredOrganizer() {
        return PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_notification_organizer_sidebar_ui")
                .getBoolean("notification_organizer_guide_have_viewed", false);
    }

    public static boolean shouldShowSettingGuide() {
        return !prefs().getBoolean(PREF_KEY_SETTING_GUIDE_SHOWN, false);
    }

    public static void markSettingGuideShown() {
        prefs().putBoolean(PREF_KEY_SETTING_GUIDE_SHOWN, true);
    }

    public static void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    /** True while the blocked list is not in front. */
    static boolean isActivityPaused() {
        return activityPaused;
    }

    public static int getCount() {
        if (cachedCount < 0) {
            refreshCache();
        }
        return cachedCount;
    }

    public static int getBlockedCount() {
        return getCount();
    }

    /** Counts the stored notifications again. */
    public static void refreshCache() {
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(getContentUri(AppContext.getContext()),
                    new String[]{COLUMN_ID}, null, null, null);
            cachedCount = cursor == null ? 0 : cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static List<NotificationRecord> getRecords(boolean newestFirst) {
        return queryNotifications(newestFirst);
    }

    /** The stored notifications by post time, each with its content intent while this process has it. */
    public static List<NotificationRecord> queryNotifications(boolean newestFirst) {
        List<NotificationRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(getContentUri(AppContext.getContext()), null, null, null,
                    COLUMN_POST_TIME + (newestFirst ? " DESC" : " ASC"));
            while (cursor != null && cursor.moveToNext()) {
                NotificationRecord record = new NotificationRecord();
                record.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                record.packageName = cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME));
                record.iconUrl = record.packageName;
                record.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                record.subtitle = cursor.getString(cursor.getColumnIndex(COLUMN_SUBTITLE));
                record.postTime = cursor.getLong(cursor.getColumnIndex(COLUMN_POST_TIME));
                record.timestamp = record.postTime;
                record.key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
                record.tag = cursor.getString(cursor.getColumnIndex(COLUMN_TAG));
                record.notificationId = cursor.getLong(cursor.getColumnIndex(COLUMN_NOTIFICATION_ID));
                synchronized (contentIntents) {
                    record.pendingIntent = contentIntents.get(record.id);
                }
                record.contentIntent = record.pendingIntent;
                records.add(record);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /** Package names of the apps with stored notifications, the latest first. */
    public static List<String> getIconUrls() {
        List<String> iconUrls = new ArrayList<>();
        for (NotificationRecord record : queryNotifications(true)) {
            if (!iconUrls.contains(record.iconUrl)) {
                iconUrls.add(record.iconUrl);
            }
        }
        return iconUrls;
    }

    /** Stores a blocked notification and keeps its content intent for the list. */
    static void addRecord(NotificationRecord record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE_NAME, record.packageName);
        values.put(COLUMN_TITLE, record.title);
        values.put(COLUMN_SUBTITLE, record.subtitle);
        values.put(COLUMN_POST_TIME, record.postTime);
        values.put(COLUMN_KEY, record.key);
        values.put(COLUMN_TAG, record.tag);
        values.put(COLUMN_NOTIFICATION_ID, record.notificationId);
        Uri row = AppContext.getContext().getContentResolver().insert(getContentUri(AppContext.getContext()), values);
        if (row != null && record.contentIntent != null) {
            synchronized (contentIntents) {
                contentIntents.put(ContentUris.parseId(row), record.contentIntent);
            }
        }
        refreshCache();
    }

    /** Whether the organizer leaves this app's notifications alone. */
    static boolean isAppUnblocked(String packageName) {
        Bundle bundle = ProviderClient.call(getUri(AppContext.getContext()), "METHOD_GET_UNBLOCKED_APP_LIST", null);
        List<String> unblocked = bundle == null ? null : bundle.getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST");
        return unblocked != null && unblocked.contains(packageName);
    }

    @Override
    public boolean onCreate() {
        database = new SQLiteOpenHelper(getContext(), "notification_organizer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_PACKAGE_NAME + " TEXT, " + COLUMN_TITLE + " TEXT, " + COLUMN_SUBTITLE + " TEXT, "
                        + COLUMN_POST_TIME + " INTEGER, " + COLUMN_KEY + " TEXT, " + COLUMN_TAG + " TEXT, "
                        + COLUMN_NOTIFICATION_ID + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private boolean isTableUri(Uri uri) {
        return TABLE.equals(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isTableUri(uri)) {
            return null;
        }
        return database.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isTableUri(uri)) {
            return null;
        }
        long id = database.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(getObserverUri(getContext()), null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isTableUri(uri)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        int count = database.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(getObserverUri(getContext()), null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The unblocked apps: METHOD_GET_UNBLOCKED_APP_LIST, METHOD_ADD_APP_TO_UNBLOCK_LIST, METHOD_REMOVE_APP_FROM_UNBLOCK_LIST. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        PreferenceStore store = PreferenceStore.getInstance(getContext(), PREFS);
        String stored = store.getString(PREF_KEY_UNBLOCKED_APPS, "");
        ArrayList<String> apps = new ArrayList<>(TextUtils.isEmpty(stored) ? new ArrayList<String>() : Arrays.asList(stored.split(",")));
        String packageName = extras == null ? null : extras.getString("EXTRA_APP_PACKAGE_NAME");
        switch (method) {
            case "METHOD_GET_UNBLOCKED_APP_LIST":
                result.putStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST", apps);
                break;
            case "METHOD_ADD_APP_TO_UNBLOCK_LIST":
                if (!TextUtils.isEmpty(packageName) && !apps.contains(packageName)) {
                    apps.add(packageName);
                    store.putString(PREF_KEY_UNBLOCKED_APPS, TextUtils.join(",", apps));
                }
                break;
            case "METHOD_REMOVE_APP_FROM_UNBLOCK_LIST":
                if (apps.remove(packageName)) {
                    store.putString(PREF_KEY_UNBLOCKED_APPS, TextUtils.join(",", apps));
                }
                break;
            default:
                break;
        }
        return result;
    }
}

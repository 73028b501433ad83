package com.tormerio.device.monitor.topapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.ProviderUris;
import com.dalvevan.cleaner.fast.power.TopAppManager;

/**
 * Front of the top-app poller (TopAppManager) for every process: callers start and stop the
 * polling and read the top app through provider calls; a change is published to the observers of
 * the top-app uri, with the package as the uri's extra.
 */
public class TopAppProvider extends ContentProvider {
    static final String PATH_TOP_APP_CHANGE = "PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_URI_PATH";
    static final String EXTRA_TOP_APP = "PROVIDER_OBSERVER_NOTIFY_TOP_APP_CHANGE_EXTRA_KEY";
    private static final String METHOD_START_MONITOR = "METHOD_START_MONITOR";
    private static final String METHOD_STOP_MONITOR = "METHOD_STOP_MONITOR";
    private static final String METHOD_GET_TOP_APP = "METHOD_GET_TOP_APP";
    private static final String EXTRA_INTERVAL = "EXTRA_INTERVAL";

    static Uri topAppUri() {
        return ProviderUris.buildUri(TopAppProvider.class, PATH_TOP_APP_CHANGE);
    }

    /** Publishes a new top app; runs in the poller's process. */
    public static void a(String topApp) {
        Uri uri = topAppUri().buildUpon().appendQueryParameter(EXTRA_TOP_APP, topApp).build();
        AppContext.getContext().getContentResolver().notifyChange(uri, null);
    }

    public static void startMonitor(long interval, String caller) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_INTERVAL, interval);
        callProvider(METHOD_START_MONITOR, caller, extras);
    }

    public static void stopMonitor(String caller) {
        callProvider(METHOD_STOP_MONITOR, caller, null);
    }

    public static String getTopApp() {
        Bundle result = callProvider(METHOD_GET_TOP_APP, null, null);
        return result == null ? "" : result.getString(EXTRA_TOP_APP, "");
    }

    private static Bundle callProvider(String method, String arg, Bundle extras) {
        return AppContext.getContext().getContentResolver().call(topAppUri(), method, arg, extras);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        TopAppManager manager = TopAppManager.getInstance();
        switch (method) {
            case METHOD_START_MONITOR:
                manager.addMonitorFrequency(extras == null ? -1L : extras.getLong(EXTRA_INTERVAL, -1L), arg);
                return null;
            case METHOD_STOP_MONITOR:
                manager.removeMonitorFrequency(arg);
                return null;
            case METHOD_GET_TOP_APP:
                Bundle result = new Bundle();
                result.putString(EXTRA_TOP_APP, manager.fetchTopApp());
                return result;
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

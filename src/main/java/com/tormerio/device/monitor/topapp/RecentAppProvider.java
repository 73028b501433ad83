package com.tormerio.device.monitor.topapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.ProviderUris;
import com.tormerio.device.common.AppInfoProvider;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Keeps the apps that were last in front, as the top-app monitor reports them, and hands them to
 * every process (HSAppInfo.isRecentApp). a() starts the recording in the process that hosts this
 * provider; its authority is the package name plus ".recentapp".
 */
public class RecentAppProvider extends ContentProvider {
    private static final int MAX_RECENT_APPS = 5;
    private static final LinkedList<String> recentApps = new LinkedList<>();
    private static ContentObserver topAppObserver;

    public static synchronized void a() {
        if (topAppObserver != null) {
            return;
        }
        topAppObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String topApp = uri == null ? null : ProviderUris.getExtra(uri, TopAppProvider.EXTRA_TOP_APP);
                if (!TextUtils.isEmpty(topApp) && !topApp.equals(AppContext.getContext().getPackageName())) {
                    synchronized (recentApps) {
                        recentApps.remove(topApp);
                        recentApps.addFirst(topApp);
                        if (recentApps.size() > MAX_RECENT_APPS) {
                            recentApps.removeLast();
                        }
                    }
                }
            }
        };
        AppContext.getContext().getContentResolver().registerContentObserver(TopAppProvider.topAppUri(), true, topAppObserver);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!AppInfoProvider.METHOD_GET_RECENT_APPS.equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        synchronized (recentApps) {
            result.putStringArrayList(AppInfoProvider.EXTRA_RECENT_APPS, new ArrayList<>(recentApps));
        }
        return result;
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

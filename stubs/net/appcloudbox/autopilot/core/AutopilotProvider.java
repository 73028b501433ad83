// Stand-in for the Autopilot SDK's content provider (net.appcloudbox.autopilot.core.AutopilotProvider): each call
// (action) is only logged.
package net.appcloudbox.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public final class AutopilotProvider extends ContentProvider {
    /** The provider's uri. */
    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d("Autopilot", "call " + method + " " + extras);
        return null;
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

/*
 * Exposes the SpamCallInfo table of CallAssistantDatabase as a content provider whose authority is
 * the package name plus .callassistant. Only the path SpamCallInfo matches. Query, insert and
 * delete act on that table and return null or 0 for any other URI or when the database call
 * throws. Insert uses replace, so writing an existing phone number overwrites its row, and update
 * returns -1 without touching any data.
 */
package com.dalvevan.cleaner.fast.power;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class SpamCallProvider extends ContentProvider {

    private static final int SPAM_CALL_TABLE_CODE = 1;

    private CallAssistantDatabase database;
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // The matcher and the database helper are created here, and the operations below depend on
        // onCreate having run first.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AppContext.getContext().getPackageName() + ".callassistant",
                CallAssistantDatabase.SPAM_CALL_TABLE_NAME, SPAM_CALL_TABLE_CODE);
        database = new CallAssistantDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        Cursor cursor = null;
        switch (code) {
            case SPAM_CALL_TABLE_CODE:
                try {
                    // The projection, selection and sort order go straight to
                    // SQLiteDatabase.query, with no grouping or having clause.
                    cursor = database.getWritableDatabase().query(CallAssistantDatabase.SPAM_CALL_TABLE_NAME,
                            projection, selection, selectionArgs, null, null, sortOrder);
                } catch (Exception e) {
                    // do nothing
                }
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertUri = null;
        int code = uriMatcher.match(uri);
        switch (code) {
            case SPAM_CALL_TABLE_CODE:
                try {
                    // replace returns the new row id, or -1 on failure, and that number is
                    // appended to the URI; for row 5 the result ends in /SpamCallInfo/5.
                    long result = database.getWritableDatabase().replace("SpamCallInfo", null, values);
                    insertUri = ContentUris.withAppendedId(uri, result);
                } catch (Exception e) {
                    // do nothing
                }
                break;
            default:
                break;
        }
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        int deleteCount = 0;
        switch (code) {
            case SPAM_CALL_TABLE_CODE:
                try {
                    deleteCount = database.getWritableDatabase().
                            delete(CallAssistantDatabase.SPAM_CALL_TABLE_NAME, selection, selectionArgs);
                } catch (Exception e) {
                    // do nothing
                }
                break;
            default:
                break;
        }
        return deleteCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return -1;
    }
}

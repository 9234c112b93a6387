/*
 * A URI with a second path segment targets the one row whose id it parses, ignoring the caller's
 * selection; other URIs apply that selection to the whole table.
 */
package com.readystatesoftware.chuck.internal.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for Chuck's ChuckContentProvider: captured HttpTransactions in a SQLite table, under
 * content://&lt;authority&gt;/transaction[/id]. TRANSACTION_URI is set when the provider declared in
 * the manifest is attached.
 */
public class ChuckContentProvider extends ContentProvider {

    public static Uri TRANSACTION_URI;

    private static final String TABLE = "transactions";

    private SQLiteOpenHelper mHelper;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        TRANSACTION_URI = Uri.parse("content://" + info.authority + "/transaction");
    }

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "chuck.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " requestDate INTEGER, responseDate INTEGER, method TEXT, url TEXT,"
                        + " requestHeaders TEXT, requestBody TEXT, responseCode INTEGER,"
                        + " responseHeaders TEXT, responseBody TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isItem(uri)) {
            return mHelper.getReadableDatabase().query(TABLE, projection, "_id = ?", idArgs(uri), null, null, null);
        }
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // Chuck's provider notifies observers after an insert and sets a notification URI on query
        // cursors; this stub does neither.
        return id < 0 ? null : ContentUris.withAppendedId(TRANSACTION_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            return mHelper.getWritableDatabase().delete(TABLE, "_id = ?", idArgs(uri));
        }
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            return mHelper.getWritableDatabase().update(TABLE, values, "_id = ?", idArgs(uri));
        }
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public void shutdown() {
        mHelper.close();
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static String[] idArgs(Uri uri) {
        return new String[] {String.valueOf(ContentUris.parseId(uri))};
    }
}

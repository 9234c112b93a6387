/*
 * Opens the SQLite database that MultiPath uses for its single-row u table, creating that table on
 * first open; no schema upgrade is performed.
 */
package com.of.dfp.uuid;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        mcContext = context;
    }

    /**
     * Opens the database through the first context but keeps the caller context separately in
     * mcContext.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version, Context caller) {
        super(context, name, cursorFactory, version);
        mcContext = caller;
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler, Context caller) {
        super(context, name, factory, version, errorHandler);
        mcContext = caller;
    }

    private static final String DB_NAME = "multi.db";
    private static final String Table = "u";

    private Context mcContext = null;

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A single text column u holds the stored value; "if not exists" keeps this from failing
        // when the table is already present.
        db.execSQL("create table if not exists u( u text); ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}

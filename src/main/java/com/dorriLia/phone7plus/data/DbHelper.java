/*
 * Opens laucher.db at version 1 and creates an app table and a folder table. Both place items by
 * page and position and store icons as blobs.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

    private Context context;

    public DbHelper(Context context) {

        super(context, "laucher.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS appinfo_table "
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package VARCHAR, activity VARCHAR, title VARCHAR, folder_id LONG, page INTEGER, position INTEGER, issystem INTEGER, icon BLOB)");

        db.execSQL("CREATE TABLE IF NOT EXISTS folderinfo_table "
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_id LONG, title VARCHAR, page INTEGER, position INTEGER, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Rerunning onCreate only adds missing tables, since both statements use IF NOT EXISTS.
        // Existing tables and rows stay as they are.
        if (oldVersion != 1) {
            onCreate(db);
        }
    }
}

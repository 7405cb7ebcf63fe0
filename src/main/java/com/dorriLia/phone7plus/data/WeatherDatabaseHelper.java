/*
 * Creates the SQLite table weather_city_info, with one row per cached city holding city, country,
 * update time as text and the raw response data, and rebuilds it on upgrade.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeatherDatabaseHelper extends SQLiteOpenHelper {

    public WeatherDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS weather_city_info"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "city TEXT NOT NULL, "
                + "country TEXT NOT NULL, "
                + "updatetime TEXT NOT NULL, "
                + "data TEXT NOT NULL)");
        Log.e("Database", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every cached city is lost and the table is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS weather_city_info");
        onCreate(db);
        Log.e("Database", "onUpgrade");
    }

}

/*
 * Stores cached weather text per city and country in the SQLite table weather_city_info. The
 * database is opened writable once in the constructor and kept for the object's lifetime. Each row
 * holds city, country, a data string and updatetime, the epoch milliseconds of the last write
 * stored as text. saveCity inserts or updates depending on what queryCity finds. The literal
 * Unknown stands for a missing city or country when querying, and every write method refuses it.
 */
package com.dorriLia.phone7plus.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WeatherDao {

	private WeatherDatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private static String dbName = "weather_manage.db";
	private static int dbVersion = 2;

	public WeatherDao(Context context) {
		dbHelper = new WeatherDatabaseHelper(context, dbName, null, dbVersion);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns null when no row matches; with several matching rows, the last one in cursor order
	 * wins. updatetime must parse as a long, or NumberFormatException escapes.
	 */
	public WeatherCacheEntry queryCity(String city, String country) {
		String cityName = city==null?"Unknown":city;
		String countryName = country==null?"Unknown":country;
		
		WeatherCacheEntry ret = new WeatherCacheEntry();
		String sql = "select * from weather_city_info where city=? and country = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { cityName, countryName });
		
        if (!cursor.moveToFirst()) {
        	cursor.close();
        	ret = null;
        	return ret;
        }
        if (cursor.moveToLast()) {
            String _city = cursor.getString(cursor.getColumnIndex("city"));
            String _country = cursor.getString(cursor.getColumnIndex("country"));            
            String _data = cursor.getString(cursor.getColumnIndex("data"));
            String _updateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
        	ret.city = _city;
        	ret.country = _country;
        	ret.data = _data;
        	ret.updateTime = Long.parseLong(_updateTime);
        }
        cursor.close();		
		return ret;
	}

	/**
	 * Returns every cached row in cursor order, or an empty list when the table is empty; each
	 * updatetime must parse as a long.
	 */
	public ArrayList queryAllCities() {
		ArrayList result = new ArrayList();
		String sql = "select * from weather_city_info";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			String _city = cursor.getString(cursor.getColumnIndex("city"));
			String _country = cursor.getString(cursor.getColumnIndex("country"));
			String _data = cursor.getString(cursor.getColumnIndex("data"));
			String _updateTime = cursor.getString(cursor
					.getColumnIndex("updatetime"));
			WeatherCacheEntry entry = new WeatherCacheEntry();
			entry.city = _city;
			entry.country = _country;
			entry.data = _data;
			entry.updateTime = Long.parseLong(_updateTime);
			result.add(entry);
		}
		cursor.close();
		return result;
	}

	public void updateCityData(String city, String country, String data) {
    	// city and country must be non-null because equals is called on them; Unknown in either
    	// makes the call a no-op.
    	if(city.equals("Unknown")  || country.equals("Unknown")){
    		return ;
    	}		
		ContentValues cv = new ContentValues();
		cv.put("data", data);
		cv.put("updatetime", String.valueOf(System.currentTimeMillis()));
		
		// Updates every matching row and changes nothing when the pair is absent, so callers
		// wanting insert-or-update use saveCity.
		db.update("weather_city_info", cv, "city = ? and country = ?", new String[]{city, country});
	}

	public void deleteCity(String city, String country) {
    	if(city.equals("Unknown")  || country.equals("Unknown")){
    		return ;
    	}		
		db.delete("weather_city_info", "city = ? and country = ?", new String[]{city, country});
	}

	public void saveCity(String city, String country, String data) {
    	if(city.equals("Unknown")  || country.equals("Unknown")){
    		return ;
    	}
		// For an existing pair, only data and updatetime change.
		if(queryCity(city, country) != null) {
			updateCityData(city, country, data);
		}
		else {
			ContentValues cv = new ContentValues();
			cv.put("city", city);
			cv.put("country", country);
			cv.put("data", data);
			cv.put("updatetime", String.valueOf(System.currentTimeMillis()));
			
			// _id is passed as the nullColumnHack, which SQLite uses only when cv is empty; here
			// cv always holds four columns.
			db.insert("weather_city_info", "_id", cv);
		}
	}
}

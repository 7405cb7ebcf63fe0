package com.dorriLia.phone7plus.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class CityDatabase {

    /**
     * Lazily created single instance, without synchronization.
     */
    public static CityDatabase getInstance() {
        if (instance == null) {
            instance = new CityDatabase();
        }
        return instance;
    }

    /**
     * 0 = never started, 2 = download running, 1 = ready, -1 = failed. It is written by
     * startCopyTask and CityDbCopyThread on other threads, so it is volatile.
     */
    public static volatile int dbState = 0;

    /**
     * Returns null when the file is missing (a download is started then), when the cursor is null,
     * or when nothing matches. key matches anywhere in the city name via LIKE %key%.
     */
    public ArrayList searchCities(String key) {
        if (!ensureDatabase(false)) {
            return null;
        }

        ArrayList citys = new ArrayList();

        String selection = "city like ?";
        // Each search opens and closes its own connection, since searches may run in parallel.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(getDbPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = database.query("city_country", new String[] { "id", "city", "country" }, selection, new String[] { "%" + key + "%" }, null, null, null);
        if (c == null) {
            database.close();
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            database.close();
            return null;
        }

            c.moveToFirst();
            while (!c.isAfterLast()) {
                CityLocation city = new CityLocation();
                city.city = c.getString(c.getColumnIndex("city"));
                city.country = c.getString(c.getColumnIndex("country"));
                citys.add(city);
                c.moveToNext();
            }

            c.close();
            database.close();
            return citys;
    }

    private SQLiteDatabase database = null;

    private static CityDatabase instance;

    private void startCopyTask() {
        // The state becomes 2 only when a thread starts. With no stored URL it stays as it was, so
        // a later isReady tries again.
        String url = PrefUtils.getString(LaucherApplication.getInstance(), CityDbUpdater.CITY_DB_URL_KEY, null);
        if (url != null) {
            CityDatabase.dbState = 2;
            CityDbCopyThread thread = new CityDbCopyThread(this, url);
            thread.start();
        }
    }

    /**
     *  确保数据库可用
     *  如果数据库不存在 则动态下载
     * @param forceReplace true:即便数据库存在也更新下载一次;
     * @return 表示数据库已经存在;
     */
    public boolean ensureDatabase(boolean forceReplace) {
        boolean dbExist = false;
        // The file's existence alone decides the result; dbState only keeps a second download from
        // starting while one runs.
        if (new File(getDbPath()).exists()) {
            dbExist = true;
        }

        if ((!dbExist || forceReplace) && dbState != 2) {
            startCopyTask();
        }
        return dbExist;
    }

    final String getDbPath() {
        return StoragePaths.getFilePath() + File.separator + "citys.db";
    }

    public boolean isReady() {
        // States 0 and -1 delete any existing file and restart the download. Only state 1 returns
        // true.
        if(dbState == 0 || dbState == -1) {
            File dbFile = new File(getDbPath());
            if (dbFile != null && dbFile.exists()) {
                dbFile.delete();
            }

            startCopyTask();
            return false;
        } else if(dbState == 2) {
            //还在拷贝中，没有ready
            return false;
        }

        return true;
    }
}

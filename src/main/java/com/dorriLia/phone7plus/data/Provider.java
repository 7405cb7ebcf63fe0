/*
 * Exposes the launcher database through content URIs. Each call derives the table and selection
 * from the uri and arguments through QueryParams and runs the matching SQLite operation. A change
 * then notifies observers of the uri. Queries register their cursor for that uri, so a notify from
 * a write refreshes them.
 */
package com.dorriLia.phone7plus.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class Provider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;
    public static final Uri APP_INFO_URI = Uri
            .parse("content://com.appvv.haloLauncher.provider/appinfo_table?notify=true");
    public static final Uri FOLDER_INFO_URI = Uri
            .parse("content://com.appvv.haloLauncher.provider/folderinfo_table?notify=true");

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Observers are notified only when rows were actually deleted; zero affected rows sends
        // nothing.
        QueryParams qp = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int affectedCount = db.delete(qp.table, qp.selection, qp.selectionArgs);
        if (affectedCount > 0) {
            notifyUri(uri);
        }

        return affectedCount;
    }

    @Override
    public String getType(Uri uri) {

        QueryParams qp = new QueryParams(uri, null, null);
        // An empty derived selection means the uri names a whole table and gives the dir type;
        // otherwise it is a single item.
        return TextUtils.isEmpty(qp.selection) ? "vnd.android.cursor.dir/" + qp.table
                : "vnd.android.cursor.item/" + qp.table;
    }

    private void notifyUri(Uri uri) {

        String notifyParam = uri.getQueryParameter("notify");
        // A uri with no notify parameter notifies too. Only an explicit value other than true,
        // such as false, silences it.
        if (notifyParam == null || "true".equals(notifyParam)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        QueryParams qp = new QueryParams(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(qp.table, null, values);
        Uri _uri = null;
        // SQLite returns -1 on failure, so a failed insert returns null and notifies nobody. On
        // success observers hear the row uri, for example id 5 appended to the table uri.
        if (id > 0) {
            _uri = ContentUris.withAppendedId(uri, id);
            notifyUri(_uri);
        }

        return _uri;
    }

    @Override
    public boolean onCreate() {

        // Only builds the helper; the database file is opened or created on the first read or
        // write.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        QueryParams qp = new QueryParams(uri, selection, selectionArgs);

        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(qp.table);

        // A writable handle is used even for reads, so the first query opens or creates the
        // database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = sqb.query(db, projection, qp.selection,
                qp.selectionArgs, null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        QueryParams qp = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedCount = db.update(qp.table, values, qp.selection,
                qp.selectionArgs);
        if (affectedCount > 0) {
            notifyUri(uri);
        }

        return affectedCount;
    }
}

package com.dorriLia.phone7plus.data;

import android.net.Uri;

/**
 * The table and row selection a provider URI names: content://authority/table uses the caller's
 * selection, content://authority/table/id selects that row.
 */
class QueryParams {
    final String table;
    final String selection;
    final String[] selectionArgs;

    QueryParams(Uri uri, String selection, String[] selectionArgs) {
        table = uri.getPathSegments().get(0);
        if (uri.getPathSegments().size() == 1) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        } else {
            this.selection = "_id=?";
            this.selectionArgs = new String[] {uri.getPathSegments().get(1)};
        }
    }

    QueryParams(Uri uri) {
        this(uri, null, null);
    }
}

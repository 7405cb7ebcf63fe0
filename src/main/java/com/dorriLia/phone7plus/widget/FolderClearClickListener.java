/*
 * Empties the folder name editor's text when the attached view is clicked.
 */
package com.dorriLia.phone7plus.widget;

import android.view.View;

class FolderClearClickListener implements View.OnClickListener {

    final FolderLayer layer;

    FolderClearClickListener(FolderLayer layer) {
        super();
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.folderNameEditor.setText("");
    }
}

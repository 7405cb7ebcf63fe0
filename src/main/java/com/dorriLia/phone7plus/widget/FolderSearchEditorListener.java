/*
 * Handles editor action 6 in the folder editor by sending message 4, the code FolderLayerHandler
 * answers with a workspace refresh, to the layer's handler and hiding the keyboard; it returns
 * true only then, marking the action consumed.
 */
package com.dorriLia.phone7plus.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class FolderSearchEditorListener implements TextView.OnEditorActionListener {

    final FolderLayer layer;

    FolderSearchEditorListener(FolderLayer folderLayer) {
        layer = folderLayer;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        switch (actionId) {
            case 6:
                layer.handler.sendEmptyMessage(4);
                layer.hideKeyboard();
                flag = true;
        }
        return flag;
    }
}

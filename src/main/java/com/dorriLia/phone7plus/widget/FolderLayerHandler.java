/*
 * Handles message 4 for a FolderLayer by refreshing its workspace, doing nothing while no
 * workspace is set; other message codes are ignored.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;

class FolderLayerHandler extends Handler {

    final FolderLayer layer;

    FolderLayerHandler(FolderLayer folderLayer) {
        super();
        layer = folderLayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                if (layer.workspace == null) break;
                layer.workspace.refresh();
                break;
        }
    }
}

/*
 * Saves the captured folder through the workspace when run. It is posted with a delay after a
 * multi-item folder icon replaces the dragged item.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.data.FolderInfo;

class FolderRefreshRunnable implements Runnable {
    final FolderCloseAnimationListener owner;
    final FolderInfo folderInfo;

    FolderRefreshRunnable(FolderCloseAnimationListener folderCloseAnimationListener, FolderInfo folderInfo) {
        this.owner = folderCloseAnimationListener;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        this.owner.workspace.saveFolderInBackground(this.folderInfo);
    }
}

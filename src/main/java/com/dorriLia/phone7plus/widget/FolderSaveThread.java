/*
 * Writes one folder's record to storage off the calling thread by handing the workspace's context
 * and the folder to FolderInfo.save when the thread runs.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.data.FolderInfo;

class FolderSaveThread extends Thread {
    final FolderInfo folderInfo;
    final WorkSpace workSpace;

    FolderSaveThread(WorkSpace workspace, FolderInfo folderInfo) {
        super();
        workSpace = workspace;
        this.folderInfo = folderInfo;
    }

    @Override
    public void run() {
        FolderInfo.save(workSpace.getContext(), folderInfo);
    }
}

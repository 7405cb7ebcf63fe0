package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.data.FolderInfo;

/**
 * Saves a single folder record off the UI thread; the caller has to start it.
 */
class PageSaveThread extends Thread {
    final FolderInfo page;
    final WorkSpace workSpace;

    PageSaveThread(WorkSpace workspace, FolderInfo folderinfo) {
        super();
        workSpace = workspace;
        page = folderinfo;
    }

    @Override
    public void run() {
        FolderInfo.save(workSpace.getContext(), page);
    }
}

/*
 * Persists the layout of every icon on the pages and in the dock on a background thread, then
 * tells the workspace handler it has finished. Each folder's member apps are stamped with the
 * folder's id and saved before the folder itself; plain apps are saved directly. After a save,
 * each item's stored page and position match its current ones, and message 8 is sent to the
 * workspace handler.
 */
package com.dorriLia.phone7plus.widget;

import java.util.ArrayList;
import java.util.Iterator;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;

class PageSyncThread extends Thread {
    final WorkSpace workSpace;

    PageSyncThread(WorkSpace workspace) {
        super();
        workSpace = workspace;
    }

    @Override
    public void run() {
        // Copies both lists into one so a single loop covers page icons and dock icons alike.
        ArrayList itemsList = new ArrayList();
        itemsList.addAll(workSpace.pageContainer.getItemList());
        itemsList.addAll(workSpace.dock.getItemList());
        for (Iterator itemIt = itemsList.iterator(); itemIt.hasNext();) {
            DesktopIcon item = (DesktopIcon) itemIt.next();
            if (item.isShortcut()) {
                FolderInfo folderInfo = item.getShortcutInfo();
                for (int j = 0; j < folderInfo.items.size(); j++) {
                	AppItem appInfo = (AppItem) folderInfo.items
                            .get(j);
                    // Each member app records which folder holds it before it is saved, so the
                    // saved row points at its folder.
                    appInfo.folderId = folderInfo.folderId;
                    appInfo.storedPage = appInfo.page;
                    appInfo.storedPosition = appInfo.position;
                    AppItem.saveItem(workSpace.getContext(), appInfo);
                }
                // The folder's original page and position are set to where it is now, then saved,
                // so the next comparison starts from this layout.
                folderInfo.originalPage = folderInfo.page;
                folderInfo.originalPosition = folderInfo.position;
                FolderInfo.save(workSpace.getContext(), folderInfo);
            } else {
            	// In this branch the stored page and position are copied after saveItem returns,
            	// not before as in the folder branch.
            	AppItem appInfo = item.getAppInfo();
                AppItem.saveItem(workSpace.getContext(), appInfo);
                appInfo.storedPage = appInfo.page;
                appInfo.storedPosition = appInfo.position;
            }
        }
        // Message 8 is handled by WorkSpaceHandler, which clears the application's ready flag once
        // the save pass is done.
        workSpace.handler.sendEmptyMessage(8);
    }
}

/*
 * Finishes closing a folder once its close animation ends, reconciling the workspace's dragItem on
 * targetPage with what the folder now holds. The folder layer is hidden and the drag and folder
 * flags are cleared first. The outcome then depends on whether dragItem is a shortcut and how many
 * items remain. Changed folders are saved 200 ms later by FolderUpdateRunnable or
 * FolderRefreshRunnable, which capture folderInfo because dragItem is cleared at the end.
 */
package com.dorriLia.phone7plus.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.data.FolderInfo;

class FolderCloseAnimationListener implements Animation.AnimationListener {
    final WorkSpace workspace;
    /**
     * Page slot where a newly built folder icon is inserted.
     */
    final int position;

    FolderCloseAnimationListener(WorkSpace workSpace, int position) {
        this.workspace = workSpace;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The folder layer is hidden but keeps its layout.
        this.workspace.folderLayer.setVisibility(View.INVISIBLE);
        this.workspace.targetPage.setIconHidden(this.workspace.dragItem, false);
        this.workspace.inFolderMode = false;
        this.workspace.inDrag = false;
        if (this.workspace.dragItem.isShortcut()) {
            // An emptied folder loses its page icon.
            if (this.workspace.folderLayer.getItemCount() == 0) {
                this.workspace.targetPage.removeIcon(this.workspace.dragItem);
                this.workspace.targetPage.setFolderMode(true);
            } else {
                // A remaining folder keeps the shortcut icon, which takes the folder's current
                // title and image.
                FolderInfo folderInfo = this.workspace.folderLayer.getFolderInfo();
                this.workspace.dragItem.setTitle(folderInfo.title);
                this.workspace.dragItem.setIcon(folderInfo.icon);
                for (int i = 0; i < folderInfo.items.size(); i++) {
                }
                this.workspace.dragItem.recycleBitmaps();
                this.workspace.handler.postDelayed(new FolderUpdateRunnable(this, folderInfo), 200L);
            }
        } else if (this.workspace.folderLayer.getItemCount() == 0) {
            this.workspace.targetPage.removeIcon(this.workspace.dragItem);
            this.workspace.targetPage.setFolderMode(true);
        } else {
            FolderInfo folderInfo = this.workspace.folderLayer.getFolderInfo();
            AppItem appItem = folderInfo.items.get(0);
            // A single remaining item that is the dragged app itself leaves no folder: the app's
            // folderId is reset to -1 and it stays a plain icon.
            if (this.workspace.folderLayer.getItemCount() <= 1 && appItem == this.workspace.dragItem.getAppInfo()) {
                this.workspace.dragItem.appInfo.folderId = -1L;
                this.workspace.targetPage.setFolderMode(false);
            } else {
                for (int i = 0; i < folderInfo.items.size(); i++) {
                    Log.e(WorkSpace.TAG, "closeFolder folder item=" + folderInfo.items.get(i).title + ", folderId=" + folderInfo.items.get(i).folderId);
                }
                // Otherwise a new folder icon replaces the dragged item at position, and the
                // folder is saved after the delay.
                this.workspace.handler.postDelayed(new FolderRefreshRunnable(this, folderInfo), 200L);
                this.workspace.targetPage.addIcon(new DesktopIcon(this.workspace.getContext(), folderInfo), this.position);
                this.workspace.targetPage.removeIcon(this.workspace.dragItem);
                this.workspace.targetPage.setFolderMode(false);
            }
        }
        CellPage activePage = this.workspace.getActivePage();
        // In edit mode the page and dock stay active; otherwise they are deactivated and redrawn
        // below.
        if (!this.workspace.editMode) {
            activePage.setActive(false);
            this.workspace.dock.setActive(false);
        } else {
            activePage.setActive(true);
            this.workspace.dock.setActive(true);
        }
        // Cleared only after every branch above has used it.
        this.workspace.dragItem = null;
        if (!this.workspace.editMode) {
            activePage.postInvalidate();
            this.workspace.dock.postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

/*
 * Runs the workspace's timed and cross-thread events on one handler, keyed by message code. Code 2
 * ends shaking and starts an async page refresh; 3 starts dragging after a long press without
 * movement; 4 flips pages when a dragged item reaches an edge; 5 blinks a hover target and finally
 * removes it; 6 and 7 reschedule themselves as shake and widget-update ticks; 8 clears the
 * application ready flag after PageSyncThread saves. Several cases remove pending copies of their
 * own code before resending, so only one timer per code stays queued.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;

class WorkSpaceHandler extends Handler {
	final WorkSpace workSpace;

	WorkSpaceHandler(WorkSpace workspace) {
		super();
		workSpace = workspace;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;
		// Leaving shake mode on all three containers before refreshing means the refreshed pages
		// are drawn still.
		case 2:
			workSpace.pageContainer.setShakingMode(false);
			workSpace.dock.setShakingMode(false);
			workSpace.folderLayer.setShakingMode(false);
			workSpace.refreshPagesAsync();
			break;
		case 3:

			// Starts the drag only if the finger has not moved and an item is selected; edit mode
			// is entered first so the drag begins in it.
			if (workSpace.hasMoved == false) {
				if (workSpace.selectedItem != null) {
					workSpace.enterEditMode();
					workSpace.dragLayer.invalidate();
					workSpace.startDragItem();
				}
			}
			break;
		case 4:
			Log.e(WorkSpace.TAG, "handleMessage  MSG_CHECK_CHANGE_PAGE");
			if (workSpace.dragSource != null) {
				// A dragged item whose hit rect touches the left edge (left <= 0) or the right
				// edge (right >= workspace width) turns the page in that direction. The active
				// page is arranged and any vacant placeholder removed first, so the page being
				// left does not keep the gap. Folder mode scrolls the folder's pages instead of
				// the desktop's.
				if (workSpace.dragSource.getHitRect().left <= 0) {
					CellPage activePage = workSpace.getActivePage();
					activePage.arrangeItems(true);
					if (workSpace.vacantItem != null) {
						activePage.removeItem(workSpace.vacantItem);
						workSpace.vacantItem = null;
					}
					if (workSpace.inFolderMode) {
						workSpace.folderLayer.pageContainer.scrollToPreviousPage();
					} else {
						workSpace.pageContainer.scrollToPreviousPage();
					}
				} else if (workSpace.dragSource.getHitRect().right >= workSpace
						.getWidth()) {
					CellPage activePage = workSpace.getActivePage();
					activePage.arrangeItems(true);
					if (workSpace.vacantItem != null) {
						activePage.removeItem(workSpace.vacantItem);
						workSpace.vacantItem = null;
					}
					if (workSpace.inFolderMode) {
						workSpace.folderLayer.pageContainer.scrollToNextPage();
					} else {
						workSpace.pageContainer.scrollToNextPage();
					}
				}
				// A page change cancels a pending folder drop: queued code-5 messages are removed
				// and the hover highlight and selection are cleared.
				if ((workSpace.hoverItem != null)
						&& (workSpace.hoverItem.isHighlighted())) {
					workSpace.handler.removeMessages(5);
					workSpace.dropPending = false;
					workSpace.hoverItem.setHighlighted(false);
					workSpace.dragSource.setSelected(false);
				}
				// checkPageChange is set after every edge check, whether or not a page turned.
				workSpace.checkPageChange = true;
			}
			break;
		case 5:

			// Each message toggles the hover item's focus and counts one step; it repeats every
			// dropDelay until dropCount reaches maxFolderCount. Starting from 0 with a maximum of
			// 3, the first two messages reschedule and the third removes the hover item and clears
			// the highlight.
			if (workSpace.hoverItem != null) {
				boolean focuseState = workSpace.hoverItem.isFocused();
				workSpace.hoverItem.setFocused(!focuseState);
				workSpace.dropCount++;
				workSpace.dropPending = true;
				workSpace.handler.removeMessages(5);
				if (workSpace.dropCount < workSpace.maxFolderCount) {
					workSpace.handler
							.sendEmptyMessageDelayed(5,
									workSpace.dropDelay);
				} else {
					workSpace.removeItem(workSpace.hoverItem);
					workSpace.hoverItem.setHighlighted(false);
					if (workSpace.dragSource != null) {
						workSpace.dragSource.setSelected(false);
					}
					workSpace.dropPending = false;
				}
			}
			break;
		case 6:
			// Removing pending 6s first keeps a single shake timer; it repeats every 25 ms only
			// while editMode is on, so leaving edit mode stops it after one more step.
			workSpace.handler.removeMessages(6);
			if (workSpace.inFolderMode) {
				workSpace.folderLayer.shakeStep();
			} else {
				workSpace.pageContainer.shakeStep();
				// pendingAction is counted only on desktop shake steps, not in folder mode.
				workSpace.pendingAction++;
				workSpace.dock.shakeStep();
			}
			if (workSpace.editMode) {
				workSpace.handler.sendEmptyMessageDelayed(
						6, 25L);
			}
			break;
		case 7:

			// The widgets are updated only when the workspace is idle: not editing, not animating
			// a drop and not dragging. The 5 second timer is rescheduled either way, so updates
			// resume once idle.
			if ((workSpace.editMode == false)
					&& (workSpace.dragLayer.isDropAnimating() == false)
					&& (workSpace.dragActive == false)
					&& (workSpace.inDrag == false)) {
				if (workSpace.weatherItem != null) {
					workSpace.weatherItem.startAnimation();
				}
				if (workSpace.taskItem != null) {
					workSpace.taskItem.refreshDate();
				}
				if (workSpace.calendarItem != null) {
					workSpace.calendarItem.updateTime();
				}
			}
			workSpace.handler.removeMessages(7);
			workSpace.handler.sendEmptyMessageDelayed(
					7,
					5000L);
			break;
		case 8:
			if (LaucherApplication.getInstance().isReady()) {
				LaucherApplication.getInstance().setReady(false);
			}
			break;
		}

	}
}

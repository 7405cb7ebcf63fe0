/*
 * Drives the search overlay as the page is pulled: the first show clears any selection, makes the
 * overlay visible, resets and prepares it, and sets a blurred copy of the background. Every show
 * call then moves it by the given offset, and hide lets it finish its move.
 */
package com.dorriLia.phone7plus.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dorriLia.phone7plus.ImageBlurrer;
import com.dorriLia.phone7plus.PageListener;

class WorkSpaceOverlayListener implements PageListener {

	final WorkSpace workSpace;

	WorkSpaceOverlayListener(WorkSpace workspace) {
		workSpace = workspace;
	}

	@Override
	public void onOverlayShow(int offset) {
		// The setup runs only while the overlay is not yet visible, so repeated calls during one
		// pull only move it.
		if (workSpace.searchDragView.getVisibility() != View.VISIBLE) {
			if (workSpace.selectedItem != null) {
				workSpace.selectedItem.setDimmed(false);
				workSpace.selectedItem = null;
			}
			workSpace.searchDragView.setVisibility(View.VISIBLE);
			workSpace.searchDragView.reset();
			workSpace.searchDragView.prepare();
			Context context = workSpace.getContext();
			Activity activity = null;
			// The blurred background is built only when the workspace context is an Activity,
			// since the background drawable is fetched from the activity; otherwise the overlay
			// keeps its previous background.
			if ((context instanceof Activity)) {
				activity = (Activity) context;
			}
			if (activity != null) {
				workSpace.searchDragView.setBlurBackground(ImageBlurrer.blurDrawable(
						workSpace.getBackgroundDrawable(activity), activity));
			}
		}
		workSpace.searchDragView.moveBy(offset);
	}

	@Override
	public void onOverlayHide(int offset) {
		workSpace.searchDragView.finishMove();
	}
}

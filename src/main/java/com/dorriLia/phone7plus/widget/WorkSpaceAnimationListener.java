/*
 * Completes the switch into folder mode once the opening animation ends: hides the page container
 * and dock, re-lays out the active page and dock without animation, recomputes the dragged icon's
 * bounds, then sets inFolderMode and clears inDrag. It relies on dragItem being set before the
 * animation starts.
 */
package com.dorriLia.phone7plus.widget;

import android.view.View;
import android.view.animation.Animation;

class WorkSpaceAnimationListener implements Animation.AnimationListener {
    final WorkSpace workSpace;

    WorkSpaceAnimationListener(WorkSpace workspace) {
    	workSpace=workspace;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		workSpace.pageContainer.setVisibility(View.INVISIBLE);
		workSpace.dock.setVisibility(View.INVISIBLE);
		 workSpace.getActivePage().arrangeItems(false);
		 workSpace.dock.arrangeItems(false);
		
		 DesktopIcon localDesktopIcon = workSpace.dragItem;
		 DesktopIcon.computeIconBounds(localDesktopIcon.context,
				 localDesktopIcon.getBounds());
		 // The mode flags are flipped only after the layout work above, so the handler code that
		 // checks inFolderMode finds pages already arranged.
		 workSpace.inFolderMode = true;
		 workSpace.inDrag = false;
		 
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
    
    
}

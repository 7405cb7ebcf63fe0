/*
 * Dismisses the workspace's touch3DLayer whenever the view it is attached to is clicked.
 */
package com.dorriLia.phone7plus.widget;

import android.view.View;

class WorkSpaceClickListener implements View.OnClickListener {
    final WorkSpace workSpace;

    WorkSpaceClickListener(WorkSpace workspace) {
    	workSpace = workspace;
    }

	@Override
	public void onClick(View v) {
		 workSpace.touch3DLayer.dismiss();
	}
    
    
}

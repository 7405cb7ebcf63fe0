/*
 * Last link of the guide animation chain: when step two's bubble finishes fading in, the guiding
 * service is started. The overlay stays until GuidingManager.hide() removes it.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Animation;

class StepTwoAnimationListener implements Animation.AnimationListener{
    final GuidingView guidingView;
	
	StepTwoAnimationListener(GuidingView guidingView){
		this.guidingView = guidingView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		GuidingManager.startGuidingService();
 	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	
}

/*
 * Links the guide's steps: when step one's bubble finishes fading in, step two's fade-in starts.
 * Repeat and start events are ignored.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Animation;

class StepOneAnimationListener implements Animation.AnimationListener{
    final GuidingView guidingView;
	
	StepOneAnimationListener(GuidingView guidingView){
		this.guidingView = guidingView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		guidingView.showStepTwo();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	
	
}

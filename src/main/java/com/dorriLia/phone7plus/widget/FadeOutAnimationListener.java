/*
 * When a fade-out animation ends, posts message 20 to the Touch3DLayer's handler, which hides the
 * layer and removes its child views.
 */
package com.dorriLia.phone7plus.widget;

import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener{
    private final Touch3DLayer layout;
	
	FadeOutAnimationListener(Touch3DLayer layout){
		this.layout = layout;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		layout.handler.sendEmptyMessage(20);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	
}

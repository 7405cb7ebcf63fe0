/*
 * Ad event callbacks for SearchPageDragView that react to nothing: the received, failed and
 * clicked handlers all have empty bodies, so ad events never change the view.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.AdEventListener;
import com.dorriLia.phone7plus.AdLoadError;
import com.dorriLia.phone7plus.AdView;

class DragSearchAdListener implements AdEventListener {

	final SearchPageDragView dragView;
	
	DragSearchAdListener(SearchPageDragView view) {
		super();
		dragView = view;
	}
	
	@Override
	public void onAdReceived(AdView adView) {
	}

	@Override
	public void onAdFailed(AdView adView, AdLoadError error) {
		
	}

	@Override
	public void onAdClicked(AdView adView) {
	}

}

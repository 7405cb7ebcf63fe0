/*
 * Banner ad listener for SearchPageDragView whose b() logs an "AD_SEARCH_BANNER" statistic and
 * stores the current date in preferences; a() does nothing.
 */
package com.dorriLia.phone7plus.widget;

import com.google.android.gms.ads.AdListener;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class DragSearchBannerAdListener extends AdListener {

	final SearchPageDragView dragView;
	
	DragSearchBannerAdListener(SearchPageDragView view) {
		super();
		dragView = view;
	}
	@Override
	public void a() {
	}

	@Override
	public void b() {
		AdUtils.sendStatistic("AD_SEARCH_BANNER");
		long now = System.currentTimeMillis();
		
	    // The date is formatted as yyyy-MM-dd in the default time zone and saved under
	    // "ad_banner_last_click_time", so repeat calls on one day write the same value.
	    SimpleDateFormat sdf = new SimpleDateFormat(
	                    "yyyy-MM-dd");

	    String date = sdf.format(new Date(now));

	   PrefUtils.putString(dragView.getContext(), "ad_banner_last_click_time", date);
		
	}

}

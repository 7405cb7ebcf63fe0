/*
 * Updates the weather screen when paging settles on a city: it sets the title to that city, moves
 * the indicator and redraws that page's card.
 */
package com.dorriLia.phone7plus;

import android.util.Log;

import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.widget.ScrollStepListener;

class WeatherPageChangeListener implements ScrollStepListener {
	final WeatherDetailActivity activity;

	WeatherPageChangeListener(WeatherDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStep(int focusPageIndex) {
		Log.i(activity.TAG, "focusPageIndex=" + focusPageIndex);

		// The index is checked against cities only, and cardViews is read at the same index, so
		// both lists must stay in step.
		if (activity.cities.size() > focusPageIndex) {
			String city = ((WeatherInfo) activity.cities.get(focusPageIndex)).city;
			activity.cityTitle.setText(city);
			activity.showIndicator(focusPageIndex);
			WeatherPageView view = (WeatherPageView) activity.cardViews.get(focusPageIndex);
			view.redraw();
		}

	}
}

/*
 * Click listener that asks its WeatherPageView to refresh.
 */
package com.dorriLia.phone7plus;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WeatherPageView owner;

    RetryClickListener(WeatherPageView weatherPageView) {
        owner = weatherPageView;
    }

    @Override
    public void onClick(View v) {
        owner.requestRefresh();
    }
}

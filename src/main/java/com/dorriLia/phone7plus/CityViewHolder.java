/*
 * Tag object for one city row: the label it shows and the city it currently binds, which taps
 * read.
 */
package com.dorriLia.phone7plus;

import android.widget.TextView;

import com.dorriLia.phone7plus.data.CityLocation;

class CityViewHolder {
    public CityLocation city;
    public TextView label;
    final CityListActivity activity;

    CityViewHolder(CityListActivity cityListActivity) {
        this.activity = cityListActivity;
    }
}

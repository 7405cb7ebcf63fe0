package com.dorriLia.phone7plus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Searches the cities again on every edit; the clear button shows only while there is text.
 */
class CitySearchWatcher implements TextWatcher {
    final CityListActivity activity;

    CitySearchWatcher(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        activity.searchCities(s.toString());
    }
}

/*
 * Feeds the activity's displayCities list to a list view, one text row per city. Each row view is
 * inflated once with a CityViewHolder as its tag. On every bind the holder gets the current city
 * and label text. The activity's shared click listener reads that holder back from the tag.
 */
package com.dorriLia.phone7plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.CityLocation;
import com.viplauncher.launcheros10.iphone7plus.R;

class CityListAdapter extends BaseAdapter {
    final CityListActivity activity;

    CityListAdapter(CityListActivity cityListActivity) {
        this.activity = cityListActivity;
    }

    public int getCount() {
        // A null list counts as empty, so nothing is drawn before a search has filled it.
        return this.activity.displayCities != null ? this.activity.displayCities.size() : 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.city_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            CityViewHolder cityViewHolder = new CityViewHolder(this.activity);
            cityViewHolder.label = textView;
            view.setTag(cityViewHolder);
        }
        CityLocation cityLocation = (CityLocation) this.activity.displayCities.get(i);
        CityViewHolder holder = (CityViewHolder) view.getTag();
        if (holder != null) {
            holder.label.setText(cityLocation.city);
            // The holder must track the recycled row's current city, or a tap would act on the
            // city that row showed earlier.
            holder.city = cityLocation;
        }
        view.setOnClickListener(this.activity.clickListener);
        return view;
    }
}

/*
 * Backs the saved-city list with the activity's cityList and shows each entry's city name with a
 * delete icon. Rows are recycled through a SavedCityViewHolder stored as the view tag. Each bind
 * gives the icon a new CityDeleteClickListener for its position, and a deletion refreshes cityList
 * through the activity handler.
 */
package com.dorriLia.phone7plus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.viplauncher.launcheros10.iphone7plus.R;

class SavedCityListAdapter extends BaseAdapter {
    final SettingWeatherActivity activity;
    private LayoutInflater inflater;

    public SavedCityListAdapter(SettingWeatherActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.cityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the city entry, so callers get an Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SavedCityViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_weather_city, null);
            holder = new SavedCityViewHolder(activity);
            holder.title = (TextView) convertView.findViewById(R.id.weather_city_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.weather_city_delete);
            convertView.setTag(holder);
        } else {
            holder = (SavedCityViewHolder) convertView.getTag();
        }

        holder.title.setText(activity.cityList.get(position).city);
        // The listener is replaced on every bind because a recycled row can now stand for a
        // different position; the old listener would hold the wrong index.
        holder.icon.setOnClickListener(new CityDeleteClickListener(this, position));
        return convertView;
    }
}

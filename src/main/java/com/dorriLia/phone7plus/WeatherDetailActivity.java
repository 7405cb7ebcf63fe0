/*
 * Shows the weather of each subscribed city as a page in a horizontal pager, with a row of dots
 * below it. onCreate only binds the views and the page-change listener. onResume rebuilds
 * everything on every return: it reloads the cities from WeatherManager, moves the city matching
 * the current location to the front, and creates one WeatherPageView per city. Pages without a
 * temperature are asked to refresh. The settings icon opens SettingWeatherActivity.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.CityLocation;
import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.widget.HorizontalPager;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class WeatherDetailActivity extends Activity implements View.OnClickListener {
    String TAG = "WeatherDetailActivity";
    // 当前地区
    private CityLocation currentLocation;
    private ImageView settingIcon;
    TextView cityTitle;
    private LinearLayout indicatorLayout;
    private HorizontalPager pager;
    // 订阅的城市
    ArrayList cities = new ArrayList();
    /**
     * Page views in the same order as cities; the placeholder page shown when there are no cities
     * is not stored here.
     */
    ArrayList cardViews = new ArrayList();

    /**
     * Rebuilds one 10dp dot with 3dp margins per city and selects the one at current; with 3
     * cities and current 1, the second dot is selected. With no cities, no dots are shown even
     * though a placeholder page exists.
     */
    final void showIndicator(int current) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < cities.size(); i++) {
            ImageView icon = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 10.0f),
                    ScreenUtils.dpToPx(this, 10.0f));
            int delta = ScreenUtils.dpToPx(this, 3.0f);
            params.setMargins(delta, delta, delta, delta);
            params.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(params);
            if (i == current) {
                icon.setImageResource(R.drawable.weather_indicator_selected);
            } else {
                icon.setImageResource(R.drawable.weather_indicator_no);
            }
            indicatorLayout.addView(icon);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weather_setting_icon) {
            Intent intent = new Intent(this, SettingWeatherActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_detail);
        cityTitle = (TextView) findViewById(R.id.current_city_title);
        settingIcon = (ImageView) findViewById(R.id.weather_setting_icon);
        settingIcon.setOnClickListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.weather_indicator);
        pager = (HorizontalPager) findViewById(R.id.weather_page);
        pager.setOnPageChangeListener(new WeatherPageChangeListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages and cities are cleared first, so returning from the settings screen does not add
        // duplicates.
        pager.removeAllPages();
        cities.clear();
        cities.addAll(WeatherManager.getInstance().getAllWeather());
        // With no subscribed cities, a single "Unknown" placeholder page is added.
        if (cities.size() < 1) {
            WeatherInfo info = new WeatherInfo();
            info.city = "Unknown";
            info.country = "Unknown";
            WeatherPageView view = new WeatherPageView(this, info);
            pager.addPage(view.getRootView());
        }

        cardViews.clear();
        currentLocation = LocationService.getInstance().getCityLocation(this);
        // A location whose city or country is "Unknown" is treated as no location, and the order
        // is kept.
        if (currentLocation != null && !currentLocation.city.equals("Unknown")
                && !currentLocation.country.equals("Unknown")) {
            // Moving the match to index 0 shifts the earlier items up by one, so the forward loop
            // still visits every item: [A, B, C] with a match at C becomes [C, A, B]. If several
            // items match, the last one ends up first.
            for (int i = 0; i < cities.size(); i++) {
                if (((WeatherInfo) cities.get(i)).city.equals(currentLocation.city)
                        && ((WeatherInfo) cities.get(i)).country.equals(currentLocation.country)) {
                    WeatherInfo info = (WeatherInfo) cities.remove(i);
                    cities.add(0, info);
                }
            }
        }

        for (int i = 0; i < cities.size(); i++) {
            WeatherPageView view = new WeatherPageView(this, (WeatherInfo) cities.get(i));
            cardViews.add(view);
            pager.addPage(view.getRootView());
            // A null tempC means the city has no data yet, so its page is asked to refresh.
            if (((WeatherInfo) cities.get(i)).tempC == null) {
                view.requestRefresh();
            }
        }
        // The pager is told about all pages at once, and the indicator starts on the first dot.
        pager.notifyDataChanged();
        showIndicator(0);
    }
}

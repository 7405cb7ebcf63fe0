/*
 * Shows the weather settings: the detected current city, the temperature unit and a list of saved
 * cities ending in a tappable add-location row. onCreate copies the saved weather entries once and
 * builds the list and its footer, while onResume re-reads the city and unit each time the screen
 * returns. Picking a unit goes through SingleSelectActivity with unitListener, and the new value
 * shows on the next onResume.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.CityDatabase;
import com.dorriLia.phone7plus.data.CityLocation;
import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.util.ArrayList;

public class SettingWeatherActivity extends Activity implements View.OnClickListener {
	
	public static String temperatureUnitKey = "temperature_unit";
    /**
     * Stored unit codes; the default when nothing is stored is celsiusValue.
     */
    public static int fahrenheitValue = 0;
    public static int celsiusValue = 1;
	
	private ListView cityListView;
	private CityLocation currentCity;
	
	private TextView cityNameText;
	
	private TextView temperatureUnitText;
	int temperatureUnit;
	
	SavedCityListAdapter cityAdapter;
	
	/**
	 * Filled once in onCreate from WeatherManager; onResume does not reload it.
	 */
	ArrayList<WeatherInfo> cityList = new ArrayList<WeatherInfo>();
	int msgRefreshList = 1;
	Handler handler = new SavedCityListHandler(this);
	
	/**
	 * Builds a 40dp-high list footer with a 30dp add icon and a label, each inset 10dp and
	 * vertically centred; tapping anywhere on the row goes to WeatherLocationClickListener.
	 */
	private View createFooterView() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new ListView.LayoutParams(	ListView.LayoutParams.MATCH_PARENT, 
															ScreenUtils.dip2px(this, 40)));
		
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										ScreenUtils.dip2px(this, 30), ScreenUtils.dip2px(this, 30));
		params.setMargins(ScreenUtils.dip2px(this, 10), 0, 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.add_weather_city);
		layout.addView(imageView);
		
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(ScreenUtils.dip2px(this, 10), 0, 0, 0);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(textParams);
		textView.setText(R.string.add_new_location);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		layout.addView(textView);
		
		layout.setOnClickListener(new WeatherLocationClickListener(this));
		return layout;
	}
	
	/**
	 * A stored value other than the two unit codes leaves the unit text as it was.
	 */
	private void refreshTemperatureUnit() {
		temperatureUnit = PrefUtils.getInt(this, temperatureUnitKey, celsiusValue);
		if (temperatureUnit == fahrenheitValue) {
			temperatureUnitText.setText("\u2109");
		} else if (temperatureUnit == celsiusValue) {
			temperatureUnitText.setText("\u2103");
		}
	}
	
	private void refreshCurrentCity() {
		currentCity = LocationService.getInstance().getCityLocation(this);
		// Either a missing location or a location without a city name falls back to the
		// unknown-city text.
		if (currentCity == null || currentCity.city == null) {
			cityNameText.setText(R.string.unkown_city);
		} else {
			cityNameText.setText(currentCity.city);
		}
	}
	
	/**
	 * unitValues and unitLabels share indexes: 0 is Fahrenheit and 1 is Celsius, matching the
	 * symbols set in onCreate.
	 */
	int[] unitValues = { fahrenheitValue, celsiusValue};
	String[] unitLabels = new String[2];
	SelectListener unitListener = new WeatherSelectListener(this);
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_back) {
            finish();
        } else if (id == R.id.location_layout) {
        	// While the city database is not ready the tap does nothing; there is no retry or
        	// message.
        	if (CityDatabase.getInstance().isReady()) {
				Intent intent = new Intent(this, CityListActivity.class);
                intent.putExtra("SET_CURRENT_CITY", true);
				AdUtils.sendStatistic("SETTING_WEATHER_LOCATION");
				startActivity(intent);
        	}
        } else if (id == R.id.temperature_unit_layout) {
        	// Finds the index of the current unit so the chooser opens with it preselected; for
        	// example, a stored 1 gives index 1, and an unmatched value falls back to index 0.
        	int index = 0;
        	for	(int i = 0; i < unitValues.length; i++) {
        		if (temperatureUnit == unitValues[i]) {
        			index = i;
        			break;
        		}
        	}
        	SingleSelectActivity.launch(this, getString(R.string.temperature_unit), getString(R.string.launcher_settings), unitLabels,
        				index, 0, unitListener);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_weather);
		Log.d("Activity", getClass().getName());
		
		findViewById(R.id.icon_back).setOnClickListener(this);
		
		// The adapter is built after cityList is filled.
		cityList.addAll(WeatherManager.getInstance().getAllWeather());
		cityListView = (ListView) findViewById(R.id.weather_city_list);
        cityAdapter = new SavedCityListAdapter(this, this);
		cityListView.setAdapter(cityAdapter);
		
		cityListView.addFooterView(createFooterView());
		
		findViewById(R.id.location_layout).setOnClickListener(this);
		findViewById(R.id.temperature_unit_layout).setOnClickListener(this);
		temperatureUnitText = (TextView) findViewById(R.id.temperature_unit_text);
		cityNameText = (TextView) findViewById(R.id.location_city_text);
		
		unitLabels[0] = "\u2109";
		unitLabels[1] = "\u2103";
	}

	@Override
	protected void onResume() {
		// The city and unit are refreshed here rather than in onCreate, so changes made in the
		// screens launched from here show on return.
		super.onResume();
		refreshCurrentCity();
		refreshTemperatureUnit();
	}
}

/*
 * Builds and fills one city's weather page from a WeatherInfo. The constructor inflates the layout
 * once through createView, initViews finds the child views and starts the leaf animation, and
 * updateViews writes the current conditions, up to five forecast columns and the temperature
 * graph. redraw re-runs updateViews on the current weatherInfo, and requestRefresh spins the
 * refresh icon while asking WeatherManager for weather, handing it refreshHandler. The graph
 * series live in fields, so an update clears and refills them rather than rebuilding the page.
 */
package com.dorriLia.phone7plus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.ForecastInfo;
import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.ScreenUtils;
import com.dorriLia.phone7plus.widget.LineGraphicView;
import com.viplauncher.launcheros10.iphone7plus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WeatherPageView {

	private static final String tag = WeatherPageView.class.getSimpleName();

	private Context context;

	View rootView;
    private ImageView weatherIcon;
    TextView temperatureText;
    TextView temperatureScaleText;
    private final int itemCount = 4;
    private TextView visibilityText;
    private TextView humidityText;
    private TextView windPowerText;
    private TextView windDirectionText;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView updateTimeText;

    private LinearLayout forecastFrame;

    WeatherInfo weatherInfo;
    ImageView refreshIcon;
    private Animation rotateAnimation;
    private Animation leafAnimation;

	/**
	 * Series for the line graph, one entry per forecast day; they persist between updates and are
	 * cleared only when a full forecast is present.
	 */
	private ArrayList highs = new ArrayList();
    private ArrayList lows = new ArrayList();
    private ArrayList labels = new ArrayList();

    /**
     * Formats the update time as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private LineGraphicView lineGraph;
    /**
     * Created with the page, so it binds to the looper of the thread that builds the page.
     */
    private Handler refreshHandler = new WeatherRefreshHandler(this);

	public WeatherPageView(Activity activity, WeatherInfo info) {
		context = activity;
		weatherInfo = info;
        createView();
	}

    /**
     * Builds one forecast column, with the day and date texts above an icon. Zero width with
     * weight 1 shares the row equally among the columns. The icon is twice the dip2px(20) value
     * square, with that value as its margin on every side.
     */
    private View createForecastView(String day, String date, int res) {
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        frame.setLayoutParams(params);

        TextView topText = new TextView(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.CENTER_HORIZONTAL;
        topText.setLayoutParams(topParams);
        topText.setText(day);
        topText.setTextColor(Color.WHITE);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        frame.addView(topText);

        TextView bottomText = new TextView(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomText.setLayoutParams(bottomParams);
        bottomText.setText(date);
        bottomText.setTextColor(Color.WHITE);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bottomText.setEllipsize(TextUtils.TruncateAt.END);
        bottomText.setSingleLine(true);
        frame.addView(bottomText);

        ImageView imageView = new ImageView(context);
        int margin = ScreenUtils.dip2px(context, 20);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(margin * 2, margin * 2);
        iconParams.setMargins(margin, margin, margin, margin);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(iconParams);
        imageView.setImageResource(res);
        frame.addView(imageView);
        return frame;
    }

    /**
     * Maps a wind bearing in degrees to one of eight 45-degree compass sectors centred on each
     * direction; for example, 90 gives East and 200 gives South.
     */
    private String toDirection(int degree) {
        String result = "Unknown";
        if ((degree > 0 && degree < 23) || (degree > 337 && degree < 360)) {
            result = "North";
        } else if (degree > 22 && degree < 68) {
            result = "Northeast";
        } else if (degree > 67 && degree < 113) {
            result = "East";
        } else if (degree > 112 && degree < 158) {
            result = "Southeast";
        } else if (degree > 157 && degree < 203) {
            result = "South";
        } else if (degree > 202 && degree < 248) {
            result = "Southwest";
        } else if (degree > 247 && degree < 293) {
            result = "West";
        } else if (degree > 292 && degree < 338) {
            result = "Northwest";
        }

        return result;
    }

    /**
     * Turns a Celsius string into display text according to the temperature_unit preference, whose
     * default of 1 keeps Celsius.
     */
    private String formatTemperature(String temp) {
        String result = "N/A";
        if (temp == null) {
            result = "N/A";
        } else {
            int type = PrefUtils.getInt(context, "temperature_unit", 1);
            // 0 selects Fahrenheit
            if (type == 0) {
                // Fahrenheit needs integer text; for example, 20 becomes 20*1.8+32 = 68, and the
                // cast truncates any fraction.
                int fahrenheit = (int) (Integer.parseInt(temp) * 1.8 + 32);
                result = fahrenheit + "\u2109";
            } else {
                result = temp + "\u2103";
            }
        }
        return result;
    }

	/**
	 * Needs rootView already inflated. Animations are loaded before the lookups, and updateViews
	 * runs last because it uses every view found here.
	 */
	private void initViews() {
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.image_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        leafAnimation = AnimationUtils.loadAnimation(context, R.anim.weather_leaf_roll);
        leafAnimation.setInterpolator(lin);
        weatherIcon = (ImageView) rootView.findViewById(R.id.weather_today);
        temperatureText = (TextView) rootView.findViewById(R.id.weather_today_tmp);
        temperatureScaleText = (TextView) rootView.findViewById(R.id.weather_today_tmp_scale);
        forecastFrame = (LinearLayout) rootView.findViewById(R.id.item_frame_ly);
        visibilityText = (TextView) rootView.findViewById(R.id.weather_visibility_text);
        humidityText = (TextView) rootView.findViewById(R.id.weather_humidity_text);
        windPowerText = (TextView) rootView.findViewById(R.id.wind_power_text);
        windDirectionText = (TextView) rootView.findViewById(R.id.wind_direction_text);
        sunriseText = (TextView) rootView.findViewById(R.id.weather_sunrise_text);
        sunsetText = (TextView) rootView.findViewById(R.id.weather_sunset_text);
        updateTimeText = (TextView) rootView.findViewById(R.id.weather_update_time);

        View leaf = rootView.findViewById(R.id.weather_leaf);
        leaf.startAnimation(leafAnimation);

        refreshIcon = (ImageView) rootView.findViewById(R.id.weather_refresh_icon);
        // The refresh icon and the main area each get a different listener built on this page.
        refreshIcon.setOnClickListener(new RetryClickListener(this));
        View main = rootView.findViewById(R.id.weather_main_layout);
        main.setOnClickListener(new ReloadClickListener(this));

        updateViews();
    }

    final void updateViews() {
        weatherIcon.setImageResource(this.weatherInfo.iconResId);
        // A missing temperature, either null or the text null, shows 0 with a prompt and leaves
        // the other detail texts untouched.
        if (weatherInfo.tempC == null || weatherInfo.tempC.equals("null")) {
            temperatureText.setText("0");
            temperatureScaleText.setText(R.string.please_refresh_weather);
        } else {
            temperatureText.setText(formatTemperature(weatherInfo.tempC));
            temperatureScaleText.setText(formatTemperature(weatherInfo.tempLow) + "~" + formatTemperature(weatherInfo.tempHigh));
            visibilityText.setText(weatherInfo.visibility + "km");
            humidityText.setText(weatherInfo.humidity + "%");
            windPowerText.setText(weatherInfo.windSpeed + "km/h");
            // windDir must be integer text, or parseInt throws.
            windDirectionText.setText(toDirection(Integer.parseInt(weatherInfo.windDir)));
            sunriseText.setText(weatherInfo.sunrise);
            sunsetText.setText(weatherInfo.sunset);
            updateTimeText.setText(dateFormat.format(weatherInfo.updateTime));
        }

        ArrayList<ForecastInfo> infoList = weatherInfo.forecastList;
        double lowest;
        double highest;
        // Only a forecast with more than five entries is used, and only its first five are shown.
        // The extremes start at 65536 and -65536 so the first day replaces both; for example, lows
        // 18 and 20 with highs 25 and 28 give lowest 18 and highest 28.
        if (infoList != null && infoList.size() > 5) {
            lowest = 65536;
            highest = -65536;
            forecastFrame.removeAllViews();
            lows.clear();
            highs.clear();
            labels.clear();
            for(int i = 0; i < 5; i++) {
                ForecastInfo info = infoList.get(i);
                labels.add(info.day);
                double low = Double.parseDouble(info.low);
                double high = Double.parseDouble(info.high);
                lows.add(low);
                highs.add(high);
                if (highest < high) {
                    highest = high;
                }
                if (lowest > low) {
                    lowest = low;
                }

                View ll = createForecastView(info.day, info.date, info.iconResId);
                forecastFrame.addView(ll);
            }
        } else {
            // Without a full forecast the graph range falls back to 25 to 30, and the series keep
            // their earlier contents.
            lowest = 25;
            highest = 30;
        }

        lineGraph = (LineGraphicView) rootView.findViewById(R.id.line_graphic);
        // Logs the range and its midpoint; for example, 18 and 28 give 23.
        Log.i("AdLoader", "max=" + highest + "  min=" + lowest + "  ave=" + ((highest - lowest) / 2 + lowest));
        // The int casts truncate the range, so a high of 28.7 passes as 28. The graph reloads only
        // once both series hold five points.
        lineGraph.setData(highs, lows, labels, (int) highest, (int) lowest);
        if (highs.size() >= 5 && lows.size() >= 5) {
            lineGraph.reloadData();
        }
    }

	public View createView() {
		// The layout is inflated only once. Later calls detach it from any old parent, because a
		// View can have only one parent and adding it elsewhere would otherwise fail.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.item_weather_viewpage, null);
            initViews();
		} else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return rootView;

	}

	public View getRootView() {
		return rootView;
	}

    public void redraw() {
        updateViews();
        // invalidate asks for the page to be drawn again after updateViews has changed its texts.
        rootView.invalidate();
    }

    public void requestRefresh() {
        // Starts the spin, then passes the city, the country, refreshHandler and code 4 to
        // WeatherManager.
        refreshIcon.startAnimation(rotateAnimation);
        WeatherManager.getInstance().requestWeather(weatherInfo.city, weatherInfo.country, refreshHandler, 4);
    }

}

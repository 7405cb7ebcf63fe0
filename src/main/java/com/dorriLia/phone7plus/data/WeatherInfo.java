/*
 * Holds one city's parsed weather, filled by WeatherManager from a query response. Readings stay
 * as text, as the response gives them.
 */
package com.dorriLia.phone7plus.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class WeatherInfo {
    public String tempF;
    /**
     * Celsius text derived from tempF by integer conversion in WeatherManager.
     */
    public String tempC;
    public String typeCode;
    public String typeText;
    public String visibility;
    /**
     * High and low come from the first forecast entry and are already in Celsius.
     */
    public String tempHigh;
    public String tempLow;
    public String windDir;
    public String windSpeed;
    public String humidity;
    public String sunrise;
    public String sunset;
    public String city;
    public String country;
    /**
     * Drawable id looked up from typeCode. The icon Bitmap below is set only by getCurrentWeather.
     */
    public int iconResId;
    /**
     * Copied from the store row when the info is read from the per-city cache.
     */
    public long updateTime;
    /**
     * Raw list of ForecastInfo entries, cleared and refilled on each parse.
     */
    public ArrayList forecastList = new ArrayList();
    public Bitmap icon;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WeatherInfo [temp_f=");
        builder.append(this.tempF);
        builder.append(", temp_c=");
        builder.append(this.tempC);
        builder.append(", type_code=");
        builder.append(this.typeCode);
        builder.append(", type_text=");
        builder.append(this.typeText);
        builder.append(", visibility=");
        builder.append(this.visibility);
        builder.append(", temp_high=");
        builder.append(this.tempHigh);
        builder.append(", temp_low=");
        builder.append(this.tempLow);
        builder.append(", wind_dir=");
        builder.append(this.windDir);
        builder.append(", wind_speed=");
        builder.append(this.windSpeed);
        builder.append(", humidity=");
        builder.append(this.humidity);
        builder.append(", sunrise=");
        builder.append(this.sunrise);
        builder.append(", sunset=");
        builder.append(this.sunset);
        builder.append(", city=");
        builder.append(this.city);
        builder.append(", country=");
        builder.append(this.country);
        builder.append(", iconResId=");
        builder.append(this.iconResId);
        builder.append(", updateTime=");
        builder.append(this.updateTime);
        builder.append(", forecastInfoList=");
        builder.append(this.forecastList);
        builder.append(", icon=");
        builder.append(this.icon);
        builder.append("]");
        return builder.toString();
    }
}

package com.dorriLia.phone7plus.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Values parsed from one weather response.
 */
public class WeatherInfo {
    /**
     * Raw Fahrenheit value from the response; tempC is derived from it as a truncated integer.
     */
    public String tempF;
    public String tempC;
    public String typeCode;
    public String typeText;
    public String visibility;
    /**
     * tempHigh and tempLow come from the first forecast day, in Celsius.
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
     * Falls back to weather_unknow when the condition code is unknown.
     */
    public int iconResId;
    /**
     * Set from the cache row, not from the response.
     */
    public long updateTime;
    /**
     * Filled by parseWeatherJson; readCachedWeather fills the manager's list instead.
     */
    public ArrayList forecastList = new ArrayList();
    /**
     * Set only on the shared object that getCurrentWeather returns.
     */
    public Bitmap icon;

    @Override
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("WeatherInfo [temp_f=");
        localStringBuilder.append(this.tempF);
        localStringBuilder.append(", temp_c=");
        localStringBuilder.append(this.tempC);
        localStringBuilder.append(", type_code=");
        localStringBuilder.append(this.typeCode);
        localStringBuilder.append(", type_text=");
        localStringBuilder.append(this.typeText);
        localStringBuilder.append(", visibility=");
        localStringBuilder.append(this.visibility);
        localStringBuilder.append(", temp_high=");
        localStringBuilder.append(this.tempHigh);
        localStringBuilder.append(", temp_low=");
        localStringBuilder.append(this.tempLow);
        localStringBuilder.append(", wind_dir=");
        localStringBuilder.append(this.windDir);
        localStringBuilder.append(", wind_speed=");
        localStringBuilder.append(this.windSpeed);
        localStringBuilder.append(", humidity=");
        localStringBuilder.append(this.humidity);
        localStringBuilder.append(", sunrise=");
        localStringBuilder.append(this.sunrise);
        localStringBuilder.append(", sunset=");
        localStringBuilder.append(this.sunset);
        localStringBuilder.append(", city=");
        localStringBuilder.append(this.city);
        localStringBuilder.append(", country=");
        localStringBuilder.append(this.country);
        localStringBuilder.append(", iconResId=");
        localStringBuilder.append(this.iconResId);
        localStringBuilder.append(", updateTime=");
        localStringBuilder.append(this.updateTime);
        localStringBuilder.append(", forecastInfoList=");
        localStringBuilder.append(this.forecastList);
        localStringBuilder.append(", icon=");
        localStringBuilder.append(this.icon);
        localStringBuilder.append("]");
        return localStringBuilder.toString();
    }
}

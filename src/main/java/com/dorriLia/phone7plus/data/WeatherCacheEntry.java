/*
 * One cached row: city, country, raw response text and update time.
 */
package com.dorriLia.phone7plus.data;

public class WeatherCacheEntry {
    public String city;
    public String country;
    public String data;
    public long updateTime;
}

/*
 * Holds one forecast day; high and low are Celsius text from WeatherManager.
 */
package com.dorriLia.phone7plus.data;

public class ForecastInfo {
	public String code;
	public String day;
	public String date;
	public String high;
	public String low;
	public String text;
	public int iconResId;
}

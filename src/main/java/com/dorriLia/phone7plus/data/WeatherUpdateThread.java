/*
 * Worker thread that fetches the located city with currentFlag true, so the weather file is
 * rewritten and currentHandler is answered.
 */
package com.dorriLia.phone7plus.data;

class WeatherUpdateThread extends Thread {
	final WeatherManager owner;
	final CityLocation loc;

	WeatherUpdateThread(WeatherManager manager, CityLocation location) {
		owner = manager;
		loc = location;
	}

	@Override
	public void run() {
		owner.fetchWeatherFromNetwork(true, loc.city, loc.country);
	}
}

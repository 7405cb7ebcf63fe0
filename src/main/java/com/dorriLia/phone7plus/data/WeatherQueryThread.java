/*
 * Worker thread that fetches one chosen city with currentFlag false, so only the per-city store
 * and queryHandler are touched.
 */
package com.dorriLia.phone7plus.data;

class WeatherQueryThread extends Thread {
    final WeatherManager owner;
    final String city;
    final String country;

    WeatherQueryThread(WeatherManager manager,
            String city, String country) {
        this.owner = manager;
        this.city = city;
        this.country = country;
    }

    @Override
    public void run() {
    	owner.fetchWeatherFromNetwork(false, this.city, this.country);
    }
}

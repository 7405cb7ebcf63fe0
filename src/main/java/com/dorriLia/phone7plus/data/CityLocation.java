/*
 * Plain holder for a city and country pair, filled from preferences by LocationService.
 */
package com.dorriLia.phone7plus.data;

public class CityLocation {
    public String city;
    public String country;
}

/*
 * Resolves the device's city and country and keeps them in preferences. setHandler stores a
 * handler, then starts a LocationThread that runs requestGoogleGeocode. That method takes the
 * newest last-known fix and asks a geocoding API for it. When there is no fix, no response or a
 * still unknown result, it falls back to requestLocationByHttp, which asks a second location API.
 * Both paths write location_city and location_country, which getCachedLocation reads back, and
 * both send messageWhat before dropping the handler. A separate pair, current_city and
 * current_country, is written by saveLocation and read by getCityLocation.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService {
    private String TAG = getClass().getSimpleName();
    LocationManager locationManager;
    Geocoder geocoder;

    private CityLocation cityLocation;
    private CityLocation countryLocation;

    private static LocationService instance;

    /**
     * Set by setHandler and cleared after its first message. Once a message is sent, later results
     * send nothing until setHandler is called again.
     */
    private Handler handler;
    private int messageWhat;

    public static LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    private void fetchLocationByHttp() {
        new LocationThread(this).start();
    }

    /**
     * Runs on the fetching thread and does network I/O. It requires error 0 and both country and
     * city in data. It then stores both, plus country_code when that is non-empty, and notifies
     * the handler.
     */
    private void requestLocationByHttp() {
        String StrResult = HttpHelper.httpGet(ApiUrls.getLocationApiUrl());

        Log.e("Location", "doGetLocationWithHttp!!!" + StrResult);
        if (StrResult != null) {
            try {
                JSONObject json = new JSONObject(StrResult);
                if (json != null && json.has("error")
                        && json.getInt("error") == 0) {
                    JSONObject data = json.getJSONObject("data");

                    if (data != null) {
                        String country = data.getString("country");
                        if (country != null) {
                            String city = data.getString("city");
                            if (city != null) {

                                Context context = LaucherApplication
                                        .getInstance();
                                PrefUtils.putString(context, "location_city",
                                        city);
                                PrefUtils.putString(context,
                                        "location_country", country);

                                String key = "key_location_country_short_name";
                                String country_code = data
                                        .getString("country_code");
                                if (!TextUtils.isEmpty(country_code)) {
                                    PrefUtils.putString(context, key,
                                            country_code);
                                }

                                // Nulling the handler after sending means a later result from the
                                // geocode path sends no second message.
                                if (handler != null) {
                                    handler.sendEmptyMessage(messageWhat);
                                    handler = null;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by LocationThread, so the HTTP calls here stay off the caller's thread.
     */
    final void requestGoogleGeocode() {
        Context context = LaucherApplication.getInstance();
        String api = ApiUrls.getGeocodeApiUrl();
        LocationFix aix = findLastKnownLocation(context);
        String city = null;
        String country = null;

        Log.e("Location", "google location aix!!!" + aix.latitude + "||"
                + aix.longitude + "||" + aix.provider);

        if (aix.provider != null) {
            String url = null;
            // Example: a fix at 40.7, -74.0 gives api?latlng=40.7,-74.0&language=en, which asks
            // for English names.
            url = api + "?";
            url = url + "latlng=" + aix.latitude + "," + aix.longitude
                    + "&language=en";
            Log.e("Location", "google location result url!!!" + url);

            String localInfo = HttpHelper.httpGet(url);
            if (localInfo == null) {
                Log.e("Location", "google location null error!!!");
                requestLocationByHttp();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(localInfo);
                    // Only the first result is read. An empty results array throws here and is
                    // caught below, and control then goes straight to the cache check.
                    JSONArray jsonArray = jsonObject.getJSONArray("results")
                            .getJSONObject(0)
                            .getJSONArray("address_components");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // "types" is read as the text of a JSON array, so each type is matched
                        // with its quotes: ["sublocality","political"] is not a city.
                        String type = jsonArray.getJSONObject(i).getString(
                                "types");
                        if (type.contains("\"locality\"")
                                && type.contains("political")) {

                            city = jsonArray.getJSONObject(i).getString(
                                    "long_name");
                            // Each match is written to preferences at once, so a later component
                            // of the same kind overwrites an earlier one.
                            PrefUtils.putString(context, "location_city", city);

                        } else if (type.contains("country")
                                && type.contains("political")) {
                            country = jsonArray.getJSONObject(i).getString(
                                    "long_name");
                            String short_name = jsonArray.getJSONObject(i)
                                    .getString("short_name");
                            PrefUtils.putString(context, "location_country",
                                    country);
                            String key = "key_location_country_short_name";
                            // short_name goes under the same key that the HTTP path fills with
                            // country_code.
                            PrefUtils.putString(context, key, short_name);
                        }
                    }

                    Log.e("Location", "google location!!!" + city + "||"
                            + country);
                    // Sent even when no component matched, because parsing alone does not check
                    // that anything was stored.
                    if (handler != null) {
                        handler.sendEmptyMessage(messageWhat);
                        handler = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Location", "google location json error!!!");
                }

                // Runs after parsing, so the handler may already have been told even when the
                // fallback then runs. The cache answers "Unknown" for a value never geocoded.
                CityLocation cityLocation = getCachedLocation(context);
                if (cityLocation.city.equals("Unknown") || cityLocation.country.equals("Unknown")) {
                    requestLocationByHttp();
                }
            }
        } else {
            // No enabled provider had a fix, so there are no coordinates and only the HTTP path
            // can answer.
            Log.e("Location", "google location error!!!");
            requestLocationByHttp();
        }

    }

    /**
     * Returns the same CityLocation object on every call, refilled from current_city and
     * current_country with Unknown as the default. A caller's reference therefore changes on the
     * next call.
     */
    public CityLocation getCityLocation(Context context) {
        if (cityLocation == null) {
            cityLocation = new CityLocation();
        }
        cityLocation.city = PrefUtils.getString(context, "current_city",
                "Unknown");
        cityLocation.country = PrefUtils.getString(context, "current_country",
                "Unknown");
        return cityLocation;
    }

    /**
     * A null city or country keeps its previous value, both in memory and in preferences.
     */
    public void saveLocation(Context context, String city, String country) {
        if (cityLocation == null) {
            cityLocation = new CityLocation();
        }
        if (city != null) {
            cityLocation.city = new String(city);
            PrefUtils.putString(context, "current_city", city);
        }

        if (country != null) {
            cityLocation.country = new String(country);
            PrefUtils.putString(context, "current_country", country);
        }

        // Only the first save ever decides the unit. If its country is United States,
        // temperature_unit becomes 0. The flag is cleared either way, so later saves never touch
        // the unit.
        if (PrefUtils
                .getBoolean(context, "first_location_for_unit", true) == true) {
            if (cityLocation.country.equals("United States")) {
                PrefUtils.putInt(context, "temperature_unit", 0);
            }
            PrefUtils.putBoolean(context, "first_location_for_unit", false);
        }
    }

    /**
     * The handler is set before the thread starts, so the thread sees it when the result arrives.
     */
    public void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
        fetchLocationByHttp();
    }

    /**
     * Reads the fetched values, which are kept apart from the current_* pair. Like
     * getCityLocation, it reuses one object across calls.
     */
    public CityLocation getCachedLocation(Context context) {
        if (countryLocation == null) {
            countryLocation = new CityLocation();
        }
        countryLocation.city = PrefUtils.getString(context, "location_city",
                "Unknown");
        countryLocation.country = PrefUtils.getString(context,
                "location_country", "Unknown");
        return countryLocation;
    }

    /**
     * Each fix that is taken sets millisecond, so the newest fix wins. For example, GPS 100,
     * network 200 and passive 150 gives network. Provider stays null when no fix exists.
     */
    public LocationFix findLastKnownLocation(Context context) {
        LocationFix aix = new LocationFix(this);
        // Starting at 0 lets any first fix with a positive time win.
        long millisecond = 0;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);

        // Only enabled providers are consulted; a disabled provider's cached fix is ignored.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location loc = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc != null) {
                millisecond = loc.getTime();
                aix.latitude = loc.getLatitude();
                aix.longitude = loc.getLongitude();
                aix.provider = LocationManager.GPS_PROVIDER;
            }
        }

        if (locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location loc = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (loc != null && millisecond < loc.getTime()) {
                millisecond = loc.getTime();
                aix.latitude = loc.getLatitude();
                aix.longitude = loc.getLongitude();
                aix.provider = LocationManager.NETWORK_PROVIDER;
            }
        }

        if (locationManager
                .isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            Location loc = locationManager
                    .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            // Passive is checked last, so its time need not be kept for a further comparison.
            if (loc != null && millisecond < loc.getTime()) {
                aix.latitude = loc.getLatitude();
                aix.longitude = loc.getLongitude();
                aix.provider = LocationManager.PASSIVE_PROVIDER;
            }
        }
        return aix;
    }
}

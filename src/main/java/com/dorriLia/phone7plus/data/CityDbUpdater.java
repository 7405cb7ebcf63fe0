/*
 * Fetches the city database address from a remote API and stores it in preferences under
 * CITY_DB_URL_KEY. update starts a CityDbThread, which calls fetchCityDbUrl off the caller's
 * thread.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;

import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDbUpdater {
    private String TAG = CityDbUpdater.class.getSimpleName();

    private static CityDbUpdater instance;

    public static String CITY_DB_URL_KEY = "city_db_url";

    public static CityDbUpdater getInstance() {
        if (instance == null) {
            instance = new CityDbUpdater();
        }
        return instance;
    }

    final void fetchCityDbUrl(Context context) {
        // A null response, a non-zero error, or JSON lacking data or city_db_url leaves the stored
        // value unchanged. Parse failures are only printed.
        String StrResult = HttpHelper.httpGet(ApiUrls.getCityDbApiUrl());
        if (StrResult != null) {
            try {
                JSONObject json = new JSONObject(StrResult);
                if (json != null && json.has("error")
                        && json.getInt("error") == 0) {
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        String city_db_url = data.getString("city_db_url");
                        if (city_db_url != null) {
                            PrefUtils.putString(context, CITY_DB_URL_KEY,
                                    city_db_url);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; the stored address changes later, when the thread finishes.
     */
    public void update(Context context) {
        new CityDbThread(this, context).start();
    }
}

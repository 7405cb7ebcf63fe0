/*
 * Robolectric tests of the weather feature: locating the device, fetching and saving weather per
 * city, offering a newly found city, the per-city detail pager, the weather settings, city search,
 * and the icon and temperature mapping. locateAt puts a GPS fix into the shadow LocationManager,
 * and home() restarts the launcher so it acts on that fix. Tests share state through the PrefUtils
 * keys "current_city", "current_country" and "temperature_unit" and through the WeatherManager
 * singleton. offered and find search the shown dialogs and the detail's city list. Background work
 * is awaited with Screens.settle or settleUntil before anything is asserted.
 */
package com.dorriLia.phone7plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorriLia.phone7plus.data.CityDatabase;
import com.dorriLia.phone7plus.data.CityDbUpdater;
import com.dorriLia.phone7plus.data.WeatherInfo;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;
import com.dorriLia.phone7plus.utils.PrefUtils;
import com.dorriLia.phone7plus.utils.StoragePaths;
import com.dorriLia.phone7plus.widget.HomeScreen;
import com.viplauncher.launcheros10.iphone7plus.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Enables the GPS provider and sets its last known location, stamped with the current time.
     * The method is public and static so launcher icon tests can reuse it.
     */
    public static void locateAt(Context context, double lat, double lng) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Restarts the launcher's home screen and settles it, so location lookup and weather fetching
     * have run before assertions.
     */
    private HomeScreen home() throws Exception {
        HomeScreen home = HomeScreen.restart();
        home.settle();
        return home;
    }

    @Test
    public void theLauncherLocatesByTheFixAndFetchesAndSavesTheWeather() throws Exception {
        // A fix at 48.8, 2.3 must resolve to Paris, France, with a current temperature of "8" that
        // is also written to the "weather" file.
        locateAt(context, 48.8, 2.3);
        home();
        assertEquals("Paris", PrefUtils.getString(context, "current_city", null));
        assertEquals("France", PrefUtils.getString(context, "current_country", null));
        WeatherInfo current = WeatherManager.getInstance().getCurrentWeather(context);
        assertEquals("8", current.tempC);
        assertTrue(new File(StoragePaths.getFilePath(), "weather").exists());
        boolean saved = false;
        // The saved list is scanned for any Paris entry with temperature 8, because the test does
        // not fix the list's order.
        for (Object o : WeatherManager.getInstance().getAllWeather()) {
            saved |= "Paris".equals(((WeatherInfo) o).city) && "8".equals(((WeatherInfo) o).tempC);
        }
        assertTrue(saved);
        // Another city's weather leaves the located city's current weather as it was.
        WeatherManager.getInstance().requestWeather("Reykjavik", "Iceland", new android.os.Handler(), 0);
        // Waits until Reykjavik's fetched temperature is stored, then checks that the current
        // weather still reads the located city's 8.
        Screens.settleUntil(() -> WeatherManager.getInstance().getWeatherInfo("Reykjavik", "Iceland").tempC != null);
        assertEquals("8", WeatherManager.getInstance().getCurrentWeather(context).tempC);
    }

    @Test
    public void withoutAFixTheLocationComesFromTheAddress() throws Exception {
        home();
        // With no GPS fix, the expected city is read from the same location API the launcher
        // calls, so the test follows whatever that endpoint answers.
        JSONObject answer = new JSONObject(HttpHelper.httpGet(ApiUrls.getLocationApiUrl())).getJSONObject("data");
        assertEquals(answer.getString("city"), PrefUtils.getString(context, "current_city", null));
    }

    @Test
    public void aNewLocationDifferentFromTheSavedCityIsOfferedAndAccepted() throws Exception {
        // The saved city is Tokyo while the fix is in London, so the launcher should offer London.
        // Accepting the offer must replace current_city.
        PrefUtils.putString(context, "current_city", "Tokyo");
        PrefUtils.putString(context, "current_country", "Japan");
        locateAt(context, 51.5, -0.1);
        home();
        // The offer appears only after background work, so the test waits until a dialog
        // mentioning London is shown.
        Screens.settleUntil(() -> offered("London") != null);
        AlertDialog dialog = offered("London");
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("London", PrefUtils.getString(context, "current_city", null));
    }

    @Test
    public void theDetailHasAPagePerCityCurrentFirstThatSwipesAndRefreshes() throws Exception {
        locateAt(context, 48.8, 2.3);
        home();
        // Empty entries register Reykjavik and Toronto, so the detail pager has three cities with
        // the located one first.
        WeatherManager.getInstance().saveEmptyWeather("Reykjavik", "Iceland");
        WeatherManager.getInstance().saveEmptyWeather("Toronto", "Canada");
        // One query is answered at a time, so Reykjavik's weather is fetched before the pages ask.
        WeatherManager.getInstance().requestWeather("Reykjavik", "Iceland", new android.os.Handler(), 0);
        Screens.settleUntil(() -> {
            WeatherInfo stored = WeatherManager.getInstance().getWeatherInfo("Reykjavik", "Iceland");
            return stored != null && stored.tempC != null;
        });
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        Screens.settle();
        assertEquals(3, detail.cities.size());
        assertEquals("Paris", detail.cityTitle.getText().toString());
        WeatherPageView paris = (WeatherPageView) detail.cardViews.get(0);
        assertEquals("8℃", paris.temperatureText.getText().toString());
        // The Paris page's item_frame_ly is expected to hold exactly five children.
        assertEquals(5, ((android.widget.LinearLayout) paris.rootView.findViewById(R.id.item_frame_ly)).getChildCount());
        // The other pages are found through find and indexOf because the test does not fix their
        // order. If a city is missing, find returns null, indexOf gives -1 and get throws.
        WeatherPageView reykjavik = (WeatherPageView) detail.cardViews.get(detail.cities.indexOf(find(detail, "Reykjavik")));
        assertEquals("-3℃", reykjavik.temperatureText.getText().toString());
        // Stepping the pager to page 1 must retitle the screen with that page's city.
        new WeatherPageChangeListener(detail).onStep(1);
        assertEquals(((WeatherInfo) detail.cities.get(1)).city, detail.cityTitle.getText().toString());
        WeatherPageView toronto = (WeatherPageView) detail.cardViews.get(detail.cities.indexOf(find(detail, "Toronto")));
        // Toronto's refresh must end with the weather_no_source text in its scale field. The wait
        // lasts until that text appears.
        toronto.requestRefresh();
        Screens.settleUntil(() -> context.getString(R.string.weather_no_source).equals(toronto.temperatureScaleText.getText().toString()));
        assertEquals(context.getString(R.string.weather_no_source), toronto.temperatureScaleText.getText().toString());
    }

    /** The start may also show the daily update dialog, so the location offer is looked up. */
    private static AlertDialog offered(String city) {
        // String.valueOf turns a null message into "null", so a dialog without a message simply
        // fails the match. The first match is returned, or null if none matches.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains(city)) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }

    /**
     * Returns the first entry whose city equals the name, or null.
     */
    private static WeatherInfo find(WeatherDetailActivity detail, String city) {
        for (Object o : detail.cities) {
            if (((WeatherInfo) o).city.equals(city)) {
                return (WeatherInfo) o;
            }
        }
        return null;
    }

    @Test
    public void theSettingsShowTheCityPickTheUnitAndDeleteCities() throws Exception {
        PrefUtils.putString(context, "current_city", "London");
        PrefUtils.putString(context, "current_country", "United Kingdom");
        WeatherManager.getInstance().saveEmptyWeather("Berlin", "Germany");
        SettingWeatherActivity settings = Robolectric.buildActivity(SettingWeatherActivity.class).setup().get();
        assertEquals("London", ((TextView) settings.findViewById(R.id.location_city_text)).getText().toString());
        settings.findViewById(R.id.temperature_unit_layout).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(SingleSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's static callback is invoked directly instead of driving
        // SingleSelectActivity, and choice 1 must be stored under "temperature_unit".
        SingleSelectActivity.callback.onSelect(1);
        assertEquals(1, PrefUtils.getInt(context, "temperature_unit", 0));
        ListView list = (ListView) settings.findViewById(R.id.weather_city_list);
        int before = settings.cityList.size();
        // Deleting the first listed city must remove exactly one stored weather entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.weather_city_delete).performClick();
        assertEquals(before - 1, WeatherManager.getInstance().getAllWeather().size());
    }

    @Test
    public void theCitySearchFindsCitiesByPartOfTheNameAndAPickBecomesTheCurrentCity() throws Exception {
        // Polls at most 100 times, 30 ms apart (about 3 seconds), until the city database URL
        // preference has been written.
        for (int i = 0; i < 100 && PrefUtils.getString(context, CityDbUpdater.CITY_DB_URL_KEY, null) == null; i++) {
            Thread.sleep(30);
        }
        CityDatabase.getInstance().isReady();
        Screens.settle();
        Intent intent = new Intent(context, CityListActivity.class).putExtra("SET_CURRENT_CITY", true);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        ((TextView) cities.findViewById(R.id.search_text)).setText("ari");
        Screens.settle();
        ListView list = (ListView) cities.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Paris", ((TextView) row.findViewById(R.id.title)).getText().toString().split(",")[0].trim());
        row.performClick();
        assertEquals("Paris", PrefUtils.getString(context, "current_city", null));
        assertTrue(cities.isFinishing());
    }

    @Test
    public void temperaturesConvertTruncatingAndIconsFollowTheConditionCode() {
        WeatherManager weather = WeatherManager.getInstance();
        // Condition codes "32" and "0" map to their own drawables, and code "3200" falls back to
        // weather_unknow.
        assertEquals(R.drawable.weather_sunny, weather.getIconIdByCode("32"));
        assertEquals(R.drawable.tornado, weather.getIconIdByCode("0"));
        assertEquals(R.drawable.weather_unknow, weather.getIconIdByCode("3200"));
        // The raw response is fetched directly with a URL-encoded query and passed to saveWeather.
        // The parsed current, high and low values must then be -3, -2 and -7.
        weather.saveWeather("Reykjavik", "Iceland", HttpHelper.httpGet(ApiUrls.getWeatherHost()
                + "/v1/public/yql?q=" + java.net.URLEncoder.encode("text=\"Reykjavik, Iceland\"")));
        WeatherInfo info = weather.getWeatherInfo("Reykjavik", "Iceland");
        assertEquals("-3", info.tempC);
        assertEquals("-2", info.tempHigh);
        assertEquals("-7", info.tempLow);
    }
}

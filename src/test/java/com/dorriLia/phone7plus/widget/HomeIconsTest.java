/*
 * Tests the launcher's special icons: memory boost, live clock, calendar, weather, the settings,
 * theme and market shortcuts, the wallpaper download link and the daily promo. start installs
 * Clock and Calendar packages through TestApps before restarting the home screen, so those icons
 * exist. Time-based tests move the default TimeZone and restore it in finally. Remote calls are
 * counted by path on the local test server to show whether a tap fetched anything.
 */
package com.dorriLia.phone7plus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorriLia.phone7plus.TestApps;
import com.dorriLia.phone7plus.WeatherTest;
import com.dorriLia.phone7plus.data.AppItem;
import com.dorriLia.phone7plus.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeIconsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HomeScreen start() throws Exception {
        TestApps.install(context, "com.android.deskclock", "Clock");
        TestApps.install(context, "com.android.calendar", "Calendar");
        HomeScreen home = HomeScreen.restart();
        home.settle();
        return home;
    }

    private DesktopIcon icon(HomeScreen home, String pkg) {
        return home.icon(pkg);
    }

    @Test
    public void boostShowsTheMemoryInUseAndATapCleansAndReports() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Total memory is 1000 MiB with 400 MiB free, so 600 MiB is in use, 60 percent.
        info.totalMem = 1000L << 20;
        info.availMem = 400L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        HomeScreen home = start();
        BoostView boost = (BoostView) icon(home, AppItem.BOOST_PACKAGE);
        assertEquals(60, boost.percent);
        shadowOf(home.launcher).clearNextStartedActivities();
        // The tap starts a cleaning animation that first lowers the percent. The test then settles
        // up to 10 times while the boost is running.
        home.tap(home.center(boost));
        home.idle(300);
        assertTrue(boost.percent < 60);
        for (int i = 0; i < 10 && boost.running; i++) {
            home.settle();
        }
        // The shadow memory info never changes, so the percent returns to 60. The popup then
        // reports boost_allready_perfect, and the icon title reverts to item_boost_title.
        assertEquals(60, boost.percent);
        Intent pop = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals("com.dorriLia.phone7plus.PopBoostActivity", pop.getComponent().getClassName());
        assertEquals(context.getString(com.viplauncher.launcheros10.iphone7plus.R.string.boost_allready_perfect), pop.getStringExtra("releasedMen"));
        assertEquals(context.getString(com.viplauncher.launcheros10.iphone7plus.R.string.item_boost_title), boost.title);
    }

    /** The colour at the tip of a clock hand that points at the minute, in the clock's face. */
    private static int minuteTip(ClockWidget clock, int minute) {
        // The minute angle is minute × 6 degrees, and the sample point lies 0.28 × 0.8 of the face
        // width from the centre. For a 100-pixel face at minute 15, that gives 90° and 22.4
        // pixels, so the pixel sampled is (72,50).
        Bitmap face = clock.icon;
        double angle = Math.toRadians(minute * 6);
        float length = face.getWidth() * 28 / 100f * 0.8f;
        return face.getPixel((int) (face.getWidth() / 2 + length * Math.sin(angle)),
                (int) (face.getHeight() / 2 - length * Math.cos(angle)));
    }

    private static boolean apart(double a, double b) {
        // Angular distance folded into 0–180 degrees. For example, 350 and 10 give 340, folded to
        // 20, which is not more than 40.
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d) > 40;
    }

    /** Moves the wall clock the app reads by shifting the time zone. */
    private static void zone(int minutes) {
        // The zone offset is the given number of minutes in milliseconds, so the wall-clock time
        // the app reads moves without touching the system clock.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "test"));
    }

    @Test
    public void theClockHandsShowTheTimeAndMoveWithTheTimer() throws Exception {
        TimeZone original = TimeZone.getDefault();
        try {
            int shift = 0;
            zone(shift);
            Calendar c = Calendar.getInstance();
            // Shifts the zone in 7-minute steps until the hour hand is more than 40° from both the
            // current minute spot and the spot 20 minutes on. At 3:15 the hour hand sits at 97.5°
            // and the minute at 90°, so the zone is shifted.
            while (!apart((c.get(Calendar.HOUR) + c.get(Calendar.MINUTE) / 60.0) * 30, c.get(Calendar.MINUTE) * 6)
                    || !apart((c.get(Calendar.HOUR) + c.get(Calendar.MINUTE) / 60.0) * 30, (c.get(Calendar.MINUTE) + 20) * 6)) {
                shift += 7;
                zone(shift);
                c = Calendar.getInstance();
            }
            HomeScreen home = start();
            ClockWidget clock = (ClockWidget) icon(home, "com.android.deskclock");
            int minute = c.get(Calendar.MINUTE);
            int hand = minuteTip(clock, minute);
            int face = minuteTip(clock, minute + 20);
            assertNotEquals(hand, face);
            // The 40° margin also covers the 10° the hour hand moves in 20 minutes, so after the
            // jump the old minute spot shows the face colour and the new spot does not.
            zone(shift + 20);
            // Idling 5200 ms gives the clock's timer time to redraw with the shifted time.
            home.idle(5200);
            assertEquals(face, minuteTip(clock, minute));
            assertNotEquals(face, minuteTip(clock, minute + 20));
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void theCalendarShowsTheWeekdayAndDayAndChangesWithTheDate() throws Exception {
        TimeZone original = TimeZone.getDefault();
        try {
            // Jumping from UTC−12 to UTC+12 moves local time forward 24 hours, which always
            // changes the day of the month.
            zone(-12 * 60);
            HomeScreen home = start();
            CalendarIconView calendar = (CalendarIconView) icon(home, "com.android.calendar");
            home.idle(5200);
            Calendar now = Calendar.getInstance();
            // dateText and weekdayText are private fields of the calendar icon, read by
            // reflection.
            assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), (String) ReflectionHelpers.getField(calendar, "dateText"));
            assertEquals(PrefUtils.getWeekdayName(now.get(Calendar.DAY_OF_WEEK)), (String) ReflectionHelpers.getField(calendar, "weekdayText"));
            zone(12 * 60);
            home.idle(5200);
            Calendar tomorrow = Calendar.getInstance();
            assertNotEquals(now.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            assertEquals(String.valueOf(tomorrow.get(Calendar.DAY_OF_MONTH)), (String) ReflectionHelpers.getField(calendar, "dateText"));
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void theWeatherIconShowsTheTemperatureAndATapFetchesAndOpensTheDetail() throws Exception {
        WeatherTest.locateAt(context, 51.5, -0.12);
        // Unit preference 1 with a London fix must give the title "10℃". A tap must make at least
        // one new weather request and open the detail.
        PrefUtils.putInt(context, "temperature_unit", 1);
        HomeScreen home = start();
        WeatherWidget weather = (WeatherWidget) icon(home, AppItem.WEATHER_PACKAGE);
        assertEquals("10℃", weather.title);
        int fetched = StandInServer.start().requestsTo("/v1/public/yql").size();
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(home.center(weather));
        home.settle();
        assertTrue(StandInServer.start().requestsTo("/v1/public/yql").size() > fetched);
        assertEquals("com.dorriLia.phone7plus.WeatherDetailActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACityTheWeatherIconFetchesTheCityDatabaseAndThenOpensTheCityList() throws Exception {
        // Setting "Unknown" after start leaves the icon without a usable city. The first tap
        // starts nothing, so the test settles and taps again, up to 10 times, until the city list
        // opens.
        HomeScreen home = start();
        PrefUtils.putString(context, "current_city", "Unknown");
        WeatherWidget weather = (WeatherWidget) icon(home, AppItem.WEATHER_PACKAGE);
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(home.center(weather));
        assertEquals(null, shadowOf(home.launcher).peekNextStartedActivity());
        for (int i = 0; i < 10 && shadowOf(home.launcher).peekNextStartedActivity() == null; i++) {
            home.settle();
            home.tap(home.center(weather));
        }
        assertEquals("com.dorriLia.phone7plus.CityListActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsThemeAndMarketItemsOpenTheirScreens() throws Exception {
        HomeScreen home = start();
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(home.center(icon(home, AppItem.SETTING_PACKAGE)));
        assertEquals("com.dorriLia.phone7plus.SettingActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
        // The controller pauses and resumes between taps, and each tap must start the next screen.
        home.controller.pause().resume();
        home.tap(home.center(icon(home, AppItem.THEME_PACKAGE)));
        assertEquals("com.dorriLia.phone7plus.ThemeActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
        home.controller.pause().resume();
        home.tap(home.center(icon(home, AppItem.V8_MARKET_PACKAGE)));
        assertEquals("com.dorriLia.phone7plus.WebActivity", shadowOf(home.launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWallpaperIconOpensItsDownloadLinkUntilTheAppIsInstalled() throws Exception {
        HomeScreen home = start();
        DesktopIcon item = icon(home, AppItem.WALLPAPER_PACKAGE);
        shadowOf(home.launcher).clearNextStartedActivities();
        // Until the package is installed, the tap opens an ACTION_VIEW link naming
        // com.example.wallpaperapp. Once it is installed, the tap launches that package.
        home.tap(home.center(item));
        Intent link = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().contains("ad_appid=com.example.wallpaperapp"));
        TestApps.install(context, "com.example.wallpaperapp", "Wallpapers");
        home.controller.pause().resume();
        home.tap(home.center(item));
        assertEquals("com.example.wallpaperapp", shadowOf(home.launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theDailyPromoCheckShowsThePromotedAppAndATapOpensItsLink() throws Exception {
        HomeScreen home = start();
        DesktopIcon promo = icon(home, AppItem.AD_PACKAGE);
        assertEquals("Market Lite", promo.title);
        // The start-up promo check stores its update stamp under MARKET_UPDATE_TIME_KEY. A second
        // checkUpdate with that stamp stored must make no new /app/promote request.
        assertEquals("20261201", PrefUtils.getString(context, AppItem.MARKET_UPDATE_TIME_KEY, null));
        List<String> asked = StandInServer.start().requestsTo("/app/promote");
        ((MarketIconItem) promo).checkUpdate(context);
        home.settle();
        assertEquals(asked.size(), StandInServer.start().requestsTo("/app/promote").size());
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(home.center(promo));
        Intent link = shadowOf(home.launcher).getNextStartedActivity();
        assertTrue(link.getDataString(), link.getDataString().contains("ad_appid=com.vshare.market.lite"));
    }
}

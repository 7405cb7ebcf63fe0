/*
 * Dispatches launcher events by message code on the handler's thread. Code 1 finishes app loading,
 * 2 updates one item's count title, 3 refreshes the workspace, and 4 marks the application ready
 * and recreates the activity. Code 5 reconciles the location and requests weather, 6 refreshes
 * weather, 7 shows the touch guide once, and 8 sends notification broadcasts when a new theme
 * exists. Unknown codes are ignored.
 */
package com.dorriLia.phone7plus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorriLia.phone7plus.data.CityLocation;
import com.dorriLia.phone7plus.data.CountMessage;
import com.dorriLia.phone7plus.data.LocationService;
import com.dorriLia.phone7plus.data.WeatherManager;
import com.dorriLia.phone7plus.utils.PrefUtils;

class LauncherHandler extends Handler {
    final Launcher activity;

    LauncherHandler(Launcher launcher) {
        this.activity = launcher;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                this.activity.onLoadAppComplete();
                return;
            case 2:
                // Message 2 must carry a CountMessage in obj; its count is shown on the item
                // matching its key.
                CountMessage countMessage = (CountMessage) message.obj;
                Log.e(this.activity.tag, "MSG_NOTIFICATION_UPDATE  pkg=" + countMessage.key + ", count=" + countMessage.count);
                this.activity.workspace.setItemTitle(countMessage.count, countMessage.key);
                return;
            case 3:
                this.activity.workspace.onRefresh();
                return;
            case 4:
                LaucherApplication.getInstance().setReady(true);
                this.activity.recreate();
                return;
            case 5:
                CityLocation cityLocation = LocationService.getInstance().getCityLocation(this.activity);
                CityLocation cachedLocation = LocationService.getInstance().getCachedLocation(this.activity);
                // Both lookups must return non-null objects, since these log lines read their
                // fields directly.
                Log.e("Location", "Launcher Current city=" + cityLocation.city + "||country=" + cityLocation.country);
                Log.e("Location", "Launcher location city=" + cachedLocation.city + "||country=" + cachedLocation.country);
                // With no current city but a complete cached one, the cached pair is saved and
                // copied in. The checks below then compare equal values, so no dialog appears.
                if (cityLocation.city == null && cachedLocation.city != null && cachedLocation.country != null) {
                    LocationService.getInstance().saveLocation(this.activity, cachedLocation.city, cachedLocation.country);
                    cityLocation.city = cachedLocation.city;
                    cityLocation.country = cachedLocation.country;
                }
                if (cityLocation.city != null) {
                    this.activity.locationCity = cityLocation.city;
                }
                // The weather reply comes back to this handler as message 6, which refreshes the
                // weather view.
                WeatherManager.getInstance().requestCurrentWeather(this.activity, this.activity.handler, 6);
                // A known current city that differs from the cached one opens a dialog. For
                // example, current London and cached Paris shows the dialog for Paris. A current
                // city of Unknown instead saves the cached pair and hands this handler and code 5
                // to LocationService.
                if (!"Unknown".equals(cityLocation.city) && cityLocation.city != null && cachedLocation.city != null && !cityLocation.city.equals(cachedLocation.city)) {
                    this.activity.showLocationDialog(cachedLocation.city);
                } else if ("Unknown".equals(cityLocation.city) && cityLocation.city != null && cachedLocation.city != null && !cityLocation.city.equals(cachedLocation.city)) {
                    LocationService.getInstance().saveLocation(this.activity, cachedLocation.city, cachedLocation.country);
                    LocationService.getInstance().setHandler(this.activity.handler, 5);
                }
                this.activity.checkSwitchOs9Theme();
                return;
            case 6:
                this.activity.workspace.refreshWeather();
                return;
            case 7:
                // The flag is written after the guide starts, so the guide opens only while
                // GuideTouch is unset or false.
                if (!PrefUtils.getBoolean(this.activity, "GuideTouch", false)) {
                    this.activity.startActivity(new Intent(this.activity, GuideTouchActivity.class));
                    PrefUtils.putBoolean(this.activity, "GuideTouch", true);
                    return;
                }
                return;
            case 8:
                if (ThemeActivity.hasNewTheme()) {
                    this.activity.sendNotificationBroadcasts();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

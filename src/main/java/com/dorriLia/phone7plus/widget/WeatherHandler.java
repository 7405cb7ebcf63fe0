/*
 * Delivers weather replies to the widget: WeatherWidget passes this handler with message code 4
 * when requesting weather, and a message with that code makes the widget reload its data.
 */
package com.dorriLia.phone7plus.widget;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {
    final WeatherWidget owner;

    WeatherHandler(WeatherWidget widget)
    {
        super();
        owner = widget;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what){
		case 4:
			owner.refreshWeather();
			break;
		default:
			break;
		}
    }
}

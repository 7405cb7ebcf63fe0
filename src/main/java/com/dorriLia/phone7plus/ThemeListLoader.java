package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.data.InMobiAd;
import com.dorriLia.phone7plus.data.InmobiAdHelper;

import java.util.ArrayList;
import java.util.Random;

class ThemeListLoader implements Runnable {
    final ThemeActivity activity;
    ThemeListLoader(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Cleared first, so a failed or empty request leaves no old ads behind.
        activity.extraThemes.clear();
        ArrayList<InMobiAd> ads = InmobiAdHelper.requestAds(activity.themeSource, "YOUR_PLACEMENT_ID", "com.viplauncher.launcheros10.iphone7plus", 10);
        if(ads != null && ads.size() > 0) {
            activity.extraThemes.addAll(ads);
            if(activity.extraThemes.size() > 0) {
                // One random ad becomes themeSettings and is reported with 120.
                int pos = new Random().nextInt(activity.extraThemes.size());
                activity.themeSettings = activity.extraThemes.get(pos);
                InmobiAdHelper.reportAsync(activity.themeSource, activity.themeSettings, 120);
            }
        }
        // Message 1 is sent even when no ads arrived, so the handler always refreshes the list.
        activity.hasPendingUpdate = true;
        activity.handler.sendEmptyMessage(1);
    }
}

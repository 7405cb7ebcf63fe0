/*
 * Refills the theme screen's ad list: it clears themeAds, requests ads with the activity's user
 * agent, keeps them and picks one as themeAd, then, even with no ads, flags a pending update and
 * sends message 1 to the activity's handler.
 */
package com.dorriLia.phone7plus;

import com.dorriLia.phone7plus.data.InMobiAd;
import com.dorriLia.phone7plus.data.InmobiAdHelper;

import java.util.ArrayList;
import java.util.Random;

class ThemeAdLoader implements Runnable {
    final ThemeActivity activity;
    ThemeAdLoader(ThemeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Cleared first, so ads from an earlier run do not stay when this request returns null or
        // none.
        activity.themeAds.clear();
        ArrayList<InMobiAd> ads = InmobiAdHelper.requestAds(activity.userAgent, "YOUR_PLACEMENT_ID", "com.viplauncher.launcheros10.iphone7plus", 10);
        if(ads != null && ads.size() > 0) {
            activity.themeAds.addAll(ads);
            if(activity.themeAds.size() > 0) {
                // One random ad becomes themeAd and is reported with 120.
                int pos = new Random().nextInt(activity.themeAds.size());
                activity.themeAd = activity.themeAds.get(pos);
                InmobiAdHelper.reportAsync(activity.userAgent, activity.themeAd, 120);
            }
        }
        activity.hasPendingUpdate = true;
        activity.handler.sendEmptyMessage(1);
    }
}

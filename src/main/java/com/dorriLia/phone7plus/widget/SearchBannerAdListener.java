/*
 * SearchPage's banner ad listener: a() does nothing, while b() sends an "AD_SEARCH_BANNER"
 * statistic and stores the current date as yyyy-MM-dd under "ad_banner_last_click_time".
 */
package com.dorriLia.phone7plus.widget;

import com.google.android.gms.ads.AdListener;
import com.dorriLia.phone7plus.utils.AdUtils;
import com.dorriLia.phone7plus.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class SearchBannerAdListener extends AdListener
{


    SearchBannerAdListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void a()
    {
    }

    public void b()
    {
        AdUtils.sendStatistic("AD_SEARCH_BANNER");
        long l = System.currentTimeMillis();
        // Only the day is kept, in the default time zone, so several calls on one day store the
        // same string.
        String ss = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(l));
        PrefUtils.putString(page.getContext(), "ad_banner_last_click_time", ss);
    }
    final SearchPage page;
}

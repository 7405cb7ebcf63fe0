/*
 * AdEventListener for SearchPage that ignores every ad event: the received, failed and clicked
 * callbacks are all empty, so ads never change the page.
 */
package com.dorriLia.phone7plus.widget;

import com.dorriLia.phone7plus.AdEventListener;
import com.dorriLia.phone7plus.AdLoadError;
import com.dorriLia.phone7plus.AdView;

class SearchAdListener
        implements AdEventListener
{


    SearchAdListener(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    public void onAdReceived(AdView adView)
    {
    }

    public void onAdFailed(AdView adView, AdLoadError error)
    {

    }

    public void onAdClicked(AdView adView)
    {
    }

    final SearchPage page;
}

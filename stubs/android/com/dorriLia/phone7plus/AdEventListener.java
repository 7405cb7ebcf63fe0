// Stand-in for the banner ad SDK's listener interface, as the search pages' listeners implement it.
package com.dorriLia.phone7plus;

public interface AdEventListener {
    void onAdReceived(AdView adView);

    void onAdFailed(AdView adView, AdLoadError error);

    void onAdClicked(AdView adView);
}

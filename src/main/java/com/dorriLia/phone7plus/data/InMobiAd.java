/*
 * Plain holder for one native ad, filled in by InmobiAdHelper.parseAds. Icon and screenshot sizes
 * are kept as strings. Each tracking URL belongs to an event id, and TrackingTask requests it.
 * Fields the response does not provide stay null, and toString writes out every field for logging.
 */
package com.dorriLia.phone7plus.data;

public class InMobiAd
{
    public String title;
    public String description;
    public String landingUrl;
    public String cta;
    // rating
    public double rating;
    // icon
    public String iconWidth;
    /**
     * Icon width, height, url and aspectRatio are required by parseAds; a missing one stops
     * parsing.
     */
    public String iconHeight;
    public String iconUrl;
    public String iconAspectRatio;

    // screenshots
    public String screenshotsWidth;
    public String screenshotsHeight;
    /**
     * Screenshot fields stay null when the decoded content has no "screenshots" object.
     */
    public String screenshotsUrl;
    public String screenshotsAspectRatio;

    /**
     * Taken from the outer ad object, unlike landingUrl, which comes from the decoded pubContent.
     */
    public String landingPage;


    /**
     * parseAds never assigns this, so it stays null.
     */
    public String beaconUrl;

    /**
     * First URL of event "1". TrackingTask handles only events 8, 18 and 120, so it never sends
     * this one.
     */
    public String trackingUrlEt1;

    /**
     * The 81, 82 and 83 fields are the first three URLs of event "8", each null when the list is
     * shorter. TrackingTask starts one thread for each non-null one.
     */
    public String trackingUrlEt81;

    public String trackingUrlEt82;

    public String trackingUrlEt83;

    /**
     * The 18 and 120 fields hold the first URL of those events; TrackingTask sends each as a
     * single request.
     */
    public String trackingUrlEt18;
    public String trackingUrlEt120;

    @Override
    public String toString()
    {
        return "InMobiAd [title=" + title + ", description=" + description + ", landingURL=" + landingUrl + ", cta=" + cta + ", rating="
                + rating + ", icon_width=" + iconWidth + ", icon_height=" + iconHeight + ", icon_url=" + iconUrl
                + ", icon_aspectRatio=" + iconAspectRatio + ", screenshots_width=" + screenshotsWidth
                + ", screenshots_height=" + screenshotsHeight + ", screenshots_url=" + screenshotsUrl
                + ", screenshots_aspectRatio=" + screenshotsAspectRatio + ", landingPage=" + landingPage
                + ", beaconUrl=" + beaconUrl + ", url_ET_1=" + trackingUrlEt1 + ", url_ET_8_1=" + trackingUrlEt81 + ", url_ET_8_2="
                + trackingUrlEt82 + ", url_ET_8_3=" + trackingUrlEt83 + ", url_ET_18=" + trackingUrlEt18 + ", url_ET_120=" + trackingUrlEt120
                + "]";
    }
}

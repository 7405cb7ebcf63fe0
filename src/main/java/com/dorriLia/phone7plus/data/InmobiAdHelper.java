/*
 * Builds a JSON ad request, posts it with HttpHelper to ApiUrls.getAdsUrl, and turns the base64
 * pubContent of each returned ad into an InMobiAd. The device section carries the advertising id
 * when one is available; otherwise it carries ApiUrls.getUserAgent under "o1". reportAsync sends
 * event tracking on new threads through TrackingTask. For certain hosts, replaceTimestamp fills
 * the URL's $TS marker with the current time.
 */
package com.dorriLia.phone7plus.data;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.dorriLia.phone7plus.LaucherApplication;
import com.dorriLia.phone7plus.utils.ApiUrls;
import com.dorriLia.phone7plus.utils.HttpHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdHelper
{
    private static String TAG = "InmobiHelper";

    /**
     * Taken from the application instance once, when the class is initialised.
     */
    private static Context appContext = LaucherApplication.getInstance();

    /**
     * Any exception is printed and turned into null, which makes buildRequestBody use the fallback
     * device field.
     */
    private static String getAdvertisingId()
    {
        String gpid = null;
        try
        {
            gpid = AdvertisingIdClient.getInstance( appContext ).getId();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return gpid;
    }

    // get user agent
    public static String getUserAgent( Context context )
    {
        WebView webview = new WebView( context );
        webview.layout( 0, 0, 0, 0 );
        String ua = webview.getSettings().getUserAgentString();

        return ua;
    }

    /**
     * Values are joined into the JSON text without escaping, so appId, appBundle and userAgent
     * must not contain quotes or backslashes. adCount goes in as a bare number under imp.ext.ads.
     */
    public static String buildRequestBody( String userAgent, String appId, String appBundle, int adCount )
    {
        String json = null;

        if( getAdvertisingId() != null )
        {
            json = "{\"app\":{\"id\":\"" + appId + "\",\"bundle\":\"" + appBundle + "\"},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\",\"trackertype\":\"url_ping\",\"ext\":{\"ads\":" + adCount + "}},\"device\":{\"gpid\":\"" + getAdvertisingId() + "\",\"ua\":\"" + userAgent + "\",\"ip\":\"203.0.113.10\"},\"ext\":{\"responseformat\":\"json\"}}";
        }
        else
        {
            json = "{\"app\":{\"id\":\"" + appId + "\",\"bundle\":\"" + appBundle + "\"},\"imp\":{\"native\":{\"layout\":\"0\"},\"secure\":\"0\",\"trackertype\":\"url_ping\",\"ext\":{\"ads\":" + adCount + "}},\"device\":{\"o1\":\"" + getFallbackUserAgent() + "\",\"ua\":\"" + userAgent + "\",\"ip\":\"203.0.113.10\"},\"ext\":{\"responseformat\":\"json\"}}";
        }
        Log.e( TAG, json );
        return json;
    }

    /**
     * Each call starts one new thread; for event 8 that thread starts up to three more.
     */
    public static void reportAsync( String userAgent, InMobiAd ad, int eventType )
    {
        new Thread( new TrackingTask( eventType, userAgent, ad ) ).start();
    }

    private static String getFallbackUserAgent()
    {
        return ApiUrls.getUserAgent();
    }

    /**
     * Only the three listed hosts are changed, and only when the URL contains $TS. String.replace
     * changes every $TS to the current time in milliseconds. Other URLs are returned unchanged.
     */
    static String replaceTimestamp( String trackingUrl )
    {
        if( ( trackingUrl.contains( "au.w.inmobi.com" )
                || trackingUrl.contains( "et.w.inmobi.com" )
                || trackingUrl.contains( "c.w.inmobi.com" ) )
                && ( trackingUrl.contains( "$TS" ) ) )
        {
            String timestamp = "" + new Date( System.currentTimeMillis() ).getTime();
            trackingUrl = trackingUrl.replace( "$TS", timestamp );
        }

        return trackingUrl;
    }

    /**
     * Returns null when the HTTP result is null. Otherwise it returns parseAds' list, which can be
     * empty or partial.
     */
    public static ArrayList requestAds( String userAgent, String appId, String appBundle, int adCount )
    {
        String url = ApiUrls.getAdsUrl();
        String json = buildRequestBody( userAgent, appId, appBundle, adCount );
        String result = HttpHelper.httpPostJson( userAgent, url, json );

        ArrayList< InMobiAd > ads = null;

        if( result != null )
        {
            Log.e( TAG, result );
            ads = parseAds( result );
        }

        return ads;
    }

    /**
     * Parsing stops at the first JSONException, and the ads finished so far are returned. Example:
     * if the third ad lacks "icon", the list holds the first two.
     */
    private static ArrayList parseAds( String result )
    {
        ArrayList< InMobiAd > ads = new ArrayList<>();

        try
        {
            JSONObject ret = new JSONObject( result );

            JSONObject data = ret.getJSONObject( "data" );
            JSONArray jsonArray = data.getJSONArray( "ads" );

            // The value is thrown away, but a missing requestId still throws, which leaves the
            // list empty.
            data.getString( "requestId" );

            for( int i = 0; i < jsonArray.length(); i++ )
            {
                InMobiAd ad = new InMobiAd();

                JSONObject adObj = (JSONObject)jsonArray.get( i );

                String base64 = adObj.getString( "pubContent" );
                // Decodes the base64 pubContent and builds the string with the platform default
                // charset; the result must be a JSON object.
                String content = new String( Base64.decode( base64, Base64.DEFAULT ) );
                Log.e( TAG, content );

                JSONObject contentData = new JSONObject( content );

                // title
                ad.title = contentData.getString( "title" );

                // description
                if( contentData.has( "description" ) )
                    ad.description = contentData.getString( "description" );

                ad.landingUrl = contentData.getString( "landingURL" );
                if( contentData.has( "cta" ) )
                    ad.cta = contentData.getString( "cta" );

                JSONObject iconObj = contentData.getJSONObject( "icon" );
                ad.iconWidth = iconObj.getString( "width" );
                ad.iconHeight = iconObj.getString( "height" );
                ad.iconUrl = iconObj.getString( "url" );
                ad.iconAspectRatio = iconObj.getString( "aspectRatio" );

                if( contentData.has( "screenshots" ) )
                {
                    JSONObject screenshotsObj = contentData.getJSONObject( "screenshots" );
                    ad.screenshotsWidth = screenshotsObj.getString( "width" );
                    ad.screenshotsHeight = screenshotsObj.getString( "height" );
                    ad.screenshotsUrl = screenshotsObj.getString( "url" );
                    ad.screenshotsAspectRatio = screenshotsObj.getString( "aspectRatio" );
                }

                // landingPage
                ad.landingPage = adObj.getString( "landingPage" );

                // event tracking
                JSONObject tracking = adObj.getJSONObject( "eventTracking" );
                // All four event ids must be present. Events 1, 18 and 120 must each have at least
                // one URL; event 8 can have from zero to three.
                JSONObject trackingUrlEt1 = tracking.getJSONObject( "1" );
                JSONObject trackingUrlEt8 = tracking.getJSONObject( "8" );
                JSONObject trackingUrlEt18 = tracking.getJSONObject( "18" );
                JSONObject trackingUrlEt120 = tracking.getJSONObject( "120" );

                ad.trackingUrlEt1 = trackingUrlEt1.getJSONArray( "urls" ).get( 0 ).toString();

                JSONArray Et8Urls = trackingUrlEt8.getJSONArray( "urls" );

                if( Et8Urls.length() > 0 )
                {
                    ad.trackingUrlEt81 = Et8Urls.get( 0 ).toString();
                }
                if( Et8Urls.length() > 1 )
                {
                    ad.trackingUrlEt82 = Et8Urls.get( 1 ).toString();
                }
                if( Et8Urls.length() > 2 )
                {
                    ad.trackingUrlEt83 = Et8Urls.get( 2 ).toString();
                }

                ad.trackingUrlEt18 = trackingUrlEt18.getJSONArray( "urls" ).get( 0 ).toString();
                ad.trackingUrlEt120 = trackingUrlEt120.getJSONArray( "urls" ).get( 0 ).toString();

                ads.add( ad );
            }

        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        return ads;
    }
}

package com.dorriLia.phone7plus.data;

import com.dorriLia.phone7plus.utils.HttpHelper;

/**
 * url holds the user agent passed in by reportAsync; the target URLs come from ad. Events 120 and
 * 18 send one request each. Event 8 starts one thread per non-null URL. Any other type does
 * nothing.
 */
final class TrackingTask implements Runnable
{
    final int eventType;
    final String url;
    final InMobiAd ad;

    TrackingTask( int eventType, String url, InMobiAd ad )
    {
        this.eventType = eventType;
        this.url = url;
        this.ad = ad;
    }

    @Override
    public void run()
    {
        if( eventType == 120 )
        {
            String ua = url;
            HttpHelper.httpGetWithUserAgent( ua, InmobiAdHelper.replaceTimestamp( ad.trackingUrlEt120 ) );
        }
        else if( eventType == 18 )
        {
            HttpHelper.httpGetWithUserAgent( url, InmobiAdHelper.replaceTimestamp( ad.trackingUrlEt18 ) );
        }
        else if( eventType == 8 )
        {
            if( ad.trackingUrlEt81 != null )
            {
                TrackUrl81Task t81 = new TrackUrl81Task( this );
                new Thread( t81 ).start();
            }
            if( ad.trackingUrlEt82 != null )
            {
                TrackUrl82Task t82 = new TrackUrl82Task( this );
                new Thread( t82 ).start();
            }
            if( ad.trackingUrlEt83 != null )
            {
                TrackUrl83Task t83 = new TrackUrl83Task( this );
                new Thread( t83 ).start();
            }
        }
    }
}

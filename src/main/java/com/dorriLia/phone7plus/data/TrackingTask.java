package com.dorriLia.phone7plus.data;

import com.dorriLia.phone7plus.utils.HttpHelper;

/**
 * userAgent is passed in by reportAsync; the target URLs come from ad. Events 120 and
 * 18 send one request each. Event 8 starts one thread per non-null URL. Any other type does
 * nothing.
 */
final class TrackingTask implements Runnable
{
    final int eventType;
    final String userAgent;
    final InMobiAd ad;

    TrackingTask( int eventType, String userAgent, InMobiAd ad )
    {
        this.eventType = eventType;
        this.userAgent = userAgent;
        this.ad = ad;
    }

    @Override
    public void run()
    {
        if( eventType == 120 )
        {
            HttpHelper.httpGetWithUserAgent( userAgent, InmobiAdHelper.replaceTimestamp( ad.trackingUrlEt120 ) );
        }
        else if( eventType == 18 )
        {
            HttpHelper.httpGetWithUserAgent( userAgent, InmobiAdHelper.replaceTimestamp( ad.trackingUrlEt18 ) );
        }
        else if( eventType == 8 )
        {
            if( ad.trackingUrlEt81 != null )
            {
                new Thread( new TrackUrl81Task( this ) ).start();
            }
            if( ad.trackingUrlEt82 != null )
            {
                new Thread( new TrackUrl82Task( this ) ).start();
            }
            if( ad.trackingUrlEt83 != null )
            {
                new Thread( new TrackUrl83Task( this ) ).start();
            }
        }
    }
}

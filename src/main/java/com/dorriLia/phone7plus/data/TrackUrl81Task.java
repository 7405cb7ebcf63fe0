package com.dorriLia.phone7plus.data;

import com.dorriLia.phone7plus.utils.HttpHelper;

/**
 * Sends the first event-8 URL with the user agent in task.userAgent.
 */
class TrackUrl81Task implements Runnable
{
    final TrackingTask task;

    TrackUrl81Task( TrackingTask task )
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        HttpHelper.httpGetWithUserAgent( task.userAgent, InmobiAdHelper.replaceTimestamp( task.ad.trackingUrlEt81 ) );
    }
}

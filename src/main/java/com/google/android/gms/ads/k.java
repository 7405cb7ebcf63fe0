/*
 * Holds one internal.client.o built from the given Context and forwards each public call to the
 * same-named method on it. Depending on the listener's type, the listener setter may forward a
 * second time.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.dorriLia.phone7plus.AppEventListener;

public final class k
{
    private final com.google.android.gms.ads.internal.client.o a;
    
    public k(Context context)
    {
        a = new com.google.android.gms.ads.internal.client.o(context);
    }
    
    public void a()
    {
        a.a();
    }
    
    public void a(a listener)
    {
        a.a(listener);
        // A listener that is also an internal.client.a is passed again through that overload, and
        // a null is forwarded there too. Any other listener reaches only the call above.
        if ((listener != null) && ((listener instanceof com.google.android.gms.ads.internal.client.a)))
        {
            a.a((com.google.android.gms.ads.internal.client.a)listener);
            return;
        }
        if (listener == null)
        {
            a.a((com.google.android.gms.ads.internal.client.a)null);
            return;
        }
    }
    
    public void a(d request)
    {
        // Forwards the value returned by request.a(), not the request object itself.
        a.a(request.a());
    }
    
    public void a(AppEventListener eventListener)
    {
        a.a(eventListener);
    }
    
    public void a(String value)
    {
        a.a(value);
    }
    
    public void a(boolean flag)
    {
        a.a(flag);
    }
}

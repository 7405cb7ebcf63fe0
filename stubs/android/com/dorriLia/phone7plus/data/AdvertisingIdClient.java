// Stand-in for the advertising id client of Play services, which no served package provides:
// there is no advertising id here, so getId answers null.
package com.dorriLia.phone7plus.data;

import android.content.Context;

public class AdvertisingIdClient {
    public static AdvertisingIdClient getInstance(Context context) {
        return new AdvertisingIdClient();
    }

    public String getId() {
        return null;
    }
}

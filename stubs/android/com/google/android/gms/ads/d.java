// Stand-in for the Google Mobile Ads SDK's ad request (obfuscated name "d"); it carries nothing.
package com.google.android.gms.ads;

public final class d {
    public d a() {
        return this;
    }
}

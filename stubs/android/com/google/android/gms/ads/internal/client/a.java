// Stand-in for the Google Mobile Ads SDK's internal click listener type (obfuscated name "a").
package com.google.android.gms.ads.internal.client;

public interface a {
}

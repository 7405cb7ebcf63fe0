// Stand-in for the Google Mobile Ads SDK's ad listener (obfuscated name "a"), which no served
// package provides under these names. Called members only; no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class a {
    public void a() {
    }

    public void b() {
    }
}

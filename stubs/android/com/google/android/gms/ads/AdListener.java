// Stand-in for the Google Mobile Ads SDK's AdListener: the type the banner listeners extend.
package com.google.android.gms.ads;

public abstract class AdListener extends a {
}

// Stand-in for the Google Mobile Ads SDK's initialization listener, which is not served here.
package com.google.android.gms.ads.e;

public interface c
{
}

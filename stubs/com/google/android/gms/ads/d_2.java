// Stand-in for the Google Mobile Ads SDK's interstitial request and its builder a, which are not
// served here.
package com.google.android.gms.ads;

public final class d_2
{
    public static final class a
    {
        public d_2 a()
        {
            return new d_2();
        }
    }
}

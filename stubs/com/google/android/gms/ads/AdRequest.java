// Stand-in for the Google Mobile Ads SDK's banner request, which is not served here.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}

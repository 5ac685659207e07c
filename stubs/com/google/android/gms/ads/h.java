// Stand-in for the Google Mobile Ads SDK's interstitial ad, which is not served here: a request
// loads it at once, with no network, and showing it only uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public final class h
{
    public final Ad a = new Ad();

    public h(Context context)
    {
    }

    public void a(String id)
    {
    }

    public void a(d_2 request)
    {
        a.loaded = true;
    }

    public static final class Ad
    {
        boolean loaded;

        public boolean a()
        {
            return loaded;
        }

        public void c()
        {
            loaded = false;
        }
    }
}

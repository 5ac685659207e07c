// Stand-in for the Google Mobile Ads SDK's initializer, which is not served here: there is no ad
// service to start, so it only keeps the application id it is given.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.e.c;

public final class dki
{
    private static final dki instance = new dki();
    String appId;

    public static dki a()
    {
        return instance;
    }

    public void a(Context context, String id, c listener)
    {
        if (id != null)
            appId = id;
    }
}

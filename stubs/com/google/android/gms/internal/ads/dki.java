// Stand-in for the Google Mobile Ads SDK's initializer, which is not served here: there is no ad
// service to start.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.e.c;

public final class dki
{
    private static final dki instance = new dki();

    public static dki a()
    {
        return instance;
    }

    public void a(Context context, String id, c listener)
    {
    }
}

package com.dorvovio.calculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

final class DisplaySettings extends CalculatorBase
{
    Activity context;
    int font;
    int fontSize;

    DisplaySettings(Activity activity)
    {
        super(activity);
        this.context = activity;
    }

    // The market: link opens the store app. When no app handles it, the web page opens instead.
    final void openStore(String marketUri, String webUri)
    {
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        }
        catch (ActivityNotFoundException anfe)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}

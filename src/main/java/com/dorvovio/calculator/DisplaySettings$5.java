package com.dorvovio.calculator;

import android.app.Dialog;
import android.view.View;

final class DisplaySettings$5
implements android.view.View.OnClickListener
{

    final DisplaySettings settings;
    final Dialog dialog;

    @Override
    public final void onClick(View view)
    {
        // More apps: the developer's other apps in the store.
        settings.openStore("market://search?q=pub:Dorvovio",
                "https://play.google.com/store/search?q=pub:Dorvovio");
        dialog.dismiss();
    }

    DisplaySettings$5(DisplaySettings displaysettings, Dialog dialog)
    {
        settings = displaysettings;
        this.dialog = dialog;
    }
}

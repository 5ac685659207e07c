package com.dorvovio.calculator;

import android.app.Dialog;
import android.view.View;

final class DisplaySettings$6
implements android.view.View.OnClickListener
{

    final DisplaySettings settings;
    final Dialog dialog;

    @Override
    public final void onClick(View view)
    {
        // Rate: this app's page in the store.
        String packageName = settings.context.getPackageName();
        settings.openStore("market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
        dialog.dismiss();
    }

    DisplaySettings$6(DisplaySettings displaysettings, Dialog dialog)
    {
        settings = displaysettings;
        this.dialog = dialog;
    }
}

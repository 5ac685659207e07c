package com.dorvovio.calculator;

import android.app.Dialog;
import android.view.View;

final class DisplaySettings$4
implements android.view.View.OnClickListener
{

    final DisplaySettings settings;
    final Dialog dialog;

    @Override
    public final void onClick(View view)
    {
        // Cancel only closes the dialog; nothing is stored.
        dialog.dismiss();
    }

    DisplaySettings$4(DisplaySettings displaysettings, Dialog dialog)
    {
        settings = displaysettings;
        this.dialog = dialog;
    }
}

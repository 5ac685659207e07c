package com.dorvovio.calculator;

import android.app.Dialog;
import android.view.View;

final class DisplaySettings$3
implements android.view.View.OnClickListener
{

    final DisplaySettings settings;
    final Dialog dialog;

    @Override
    public final void onClick(View view)
    {
        // Save stores the choice under the keys CalculatorBase reads at start and shows it at once.
        settings.prefsEditor.putInt("fo", settings.font);
        settings.prefsEditor.putInt("si", settings.fontSize);
        settings.prefsEditor.apply();
        settings.applyDisplay(settings.font, settings.fontSize);
        dialog.dismiss();
    }

    DisplaySettings$3(DisplaySettings displaysettings, Dialog dialog)
    {
        settings = displaysettings;
        this.dialog = dialog;
    }
}

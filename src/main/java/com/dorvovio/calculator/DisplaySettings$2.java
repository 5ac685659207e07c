package com.dorvovio.calculator;

import android.widget.SeekBar;
import android.widget.TextView;

final class DisplaySettings$2
implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final DisplaySettings settings;
    final TextView label;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        settings.fontSize = progress;
        label.setText(String.valueOf(progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    DisplaySettings$2(DisplaySettings displaysettings, TextView textview)
    {
        settings = displaysettings;
        label = textview;
        // The label shows the stored size as soon as the dialog opens.
        label.setText(String.valueOf(settings.fontSize));
    }
}

package com.dorvovio.calculator;

import android.widget.RadioGroup;

final class DisplaySettings$1
implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final DisplaySettings settings;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Radio buttons b1 to b4 choose fonts 1 to 4; nothing is stored before Save.
        if (checkedId == R.id.b1)
        {
            settings.font = 1;
        }
        else if (checkedId == R.id.b2)
        {
            settings.font = 2;
        }
        else if (checkedId == R.id.b3)
        {
            settings.font = 3;
        }
        else if (checkedId == R.id.b4)
        {
            settings.font = 4;
        }
    }

    DisplaySettings$1(DisplaySettings displaysettings)
    {
        settings = displaysettings;
    }
}

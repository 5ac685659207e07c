/*
 * Backs a display-settings dialog whose listeners all share one DisplaySettings instance. The font
 * radio group and the size seek bar only write the pending font and fontSize fields. Save copies
 * those fields into the preferences editor inherited from CalculatorBase, applies them with
 * applyDisplay and closes the dialog. The more-apps and rate buttons go through openStore, which
 * tries a store link first and falls back to a web page, and then close the dialog. Each listener
 * is built with the DisplaySettings instance, and each button listener also gets the dialog it
 * dismisses.
 */
package com.dorvovio.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

final class DisplaySettings extends CalculatorBase
{
    /**
     * The activity passed in; it starts the store intents and supplies the package name for the
     * rate link.
     */
    Activity context;
    /**
     * Pending font choice, 1 to 4 once a listed radio button is checked; it is read only when Save
     * is pressed.
     */
    int font;
    /**
     * Pending size, equal to the seek bar's latest progress value, which the size label also
     * shows.
     */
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

    static final class FontListener
    implements RadioGroup.OnCheckedChangeListener
    {

        final DisplaySettings settings;

        /**
         * Any other id, including -1 when the group is cleared, leaves font unchanged.
         */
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

        FontListener(DisplaySettings displaysettings)
        {
            settings = displaysettings;
        }
    }

    static final class SizeListener
    implements SeekBar.OnSeekBarChangeListener
    {

        final DisplaySettings settings;
        final TextView label;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // fromUser is ignored, so progress set from code also updates the size and the label,
            // not only a drag.
            settings.fontSize = progress;
            label.setText(String.valueOf(progress));
        }

        /**
         * Tracking start and stop need no action, because every change already arrives through
         * onProgressChanged.
         */
        @Override
        public final void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar)
        {
        }

        SizeListener(DisplaySettings displaysettings, TextView textview)
        {
            settings = displaysettings;
            label = textview;
            // The label shows the stored size as soon as the dialog opens.
            label.setText(String.valueOf(settings.fontSize));
        }
    }

    static final class SaveListener
    implements View.OnClickListener
    {

        final DisplaySettings settings;
        final Dialog dialog;

        @Override
        public final void onClick(View view)
        {
            // Save stores the choice under the keys CalculatorBase reads at start and shows it at once.
            settings.prefsEditor.putInt("fo", settings.font);
            settings.prefsEditor.putInt("si", settings.fontSize);
            // apply writes the preferences in the background, so Save does not wait on storage.
            settings.prefsEditor.apply();
            // applyDisplay gets the pending values directly, so the change shows without reading
            // the preferences back.
            settings.applyDisplay(settings.font, settings.fontSize);
            dialog.dismiss();
        }

        SaveListener(DisplaySettings displaysettings, Dialog dialog)
        {
            settings = displaysettings;
            this.dialog = dialog;
        }
    }

    static final class CancelListener
    implements View.OnClickListener
    {

        final DisplaySettings settings;
        final Dialog dialog;

        @Override
        public final void onClick(View view)
        {
            // Cancel only closes the dialog; nothing is stored.
            dialog.dismiss();
        }

        CancelListener(DisplaySettings displaysettings, Dialog dialog)
        {
            settings = displaysettings;
            this.dialog = dialog;
        }
    }

    static final class MoreAppsListener
    implements View.OnClickListener
    {

        final DisplaySettings settings;
        final Dialog dialog;

        @Override
        public final void onClick(View view)
        {
            // More apps: the developer's other apps in the store.
            settings.openStore("market://search?q=pub:Dorvovio",
                    "https://play.google.com/store/search?q=pub:Dorvovio");
            // The dialog is dismissed after the start, whichever of the two links opened.
            dialog.dismiss();
        }

        MoreAppsListener(DisplaySettings displaysettings, Dialog dialog)
        {
            settings = displaysettings;
            this.dialog = dialog;
        }
    }

    static final class RateListener
    implements View.OnClickListener
    {

        final DisplaySettings settings;
        final Dialog dialog;

        @Override
        public final void onClick(View view)
        {
            // Rate: this app's page in the store.
            String packageName = settings.context.getPackageName();
            // The running app's package name fills both links, so the rate page always matches the
            // installed application id.
            settings.openStore("market://details?id=" + packageName,
                    "https://play.google.com/store/apps/details?id=" + packageName);
            dialog.dismiss();
        }

        RateListener(DisplaySettings displaysettings, Dialog dialog)
        {
            settings = displaysettings;
            this.dialog = dialog;
        }
    }
}

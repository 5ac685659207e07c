/*
 * Lets saved history entries be loaded back into the calculator fields, using the fields,
 * preferences and ad inherited from CalculatorBase. EntryListener copies a tapped entry into the
 * fields, closes the dialog and shows the ad if it is ready. HideListener only closes the dialog,
 * and RemoveListener deletes the stored history. The dialog field must be assigned before an entry
 * is tapped, because EntryListener dismisses it.
 */
package com.dorvovio.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class HistoryDialog extends CalculatorBase
{
    AlertDialog dialog;
    Activity hostActivity;

    HistoryDialog(Activity activity)
    {
        super(activity);
        this.hostActivity = activity;
    }

    static final class EntryListener
    implements View.OnClickListener
    {

        final HistoryDialog historyDialog;
        final TextView text;

        @Override
        public final void onClick(View view)
        {
            // The entry needs a non-empty part after '=': "12+3=15" gives operator "12+3" and
            // result "=15", and any text after a second '=' is dropped.
            String[] split = text.getText().toString().split("=");
            historyDialog.operatorField.setText(split[0]);
            historyDialog.resultField.setText("=" + split[1]);
            historyDialog.dialog.dismiss();
            if (historyDialog.interstitialAd.isLoaded())
            {
                historyDialog.interstitialAd.show();
            }
        }

        EntryListener(HistoryDialog historydialog, TextView textview)
        {
            historyDialog = historydialog;
            text = textview;
        }
    }

    static final class HideListener
    implements DialogInterface.OnClickListener
    {

        final HistoryDialog owner;

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            dialoginterface.dismiss();
        }

        HideListener(HistoryDialog historydialog)
        {
            owner = historydialog;
        }
    }

    static final class RemoveListener
    implements DialogInterface.OnClickListener
    {

        final HistoryDialog owner;

        @Override
        public final void onClick(DialogInterface dialoginterface, int i)
        {
            // Deletes only the "his" key and commits synchronously, so the history is gone before
            // the dialog closes.
            owner.prefsEditor.remove("his");
            owner.prefsEditor.commit();
            dialoginterface.dismiss();
        }

        RemoveListener(HistoryDialog historydialog)
        {
            owner = historydialog;
        }
    }
}

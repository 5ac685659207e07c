package com.dorvovio.calculator;

import android.content.DialogInterface;

final class HistoryDialog$3
implements android.content.DialogInterface.OnClickListener
{

    final HistoryDialog owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Removes the stored history under key his; commit writes synchronously before the dialog
        // closes.
        owner.prefsEditor.remove("his");
        owner.prefsEditor.commit();
        dialoginterface.dismiss();
    }

    HistoryDialog$3(HistoryDialog historydialog)
    {
        owner = historydialog;
    }
}

package com.dorvovio.calculator;

import android.content.DialogInterface;

final class HistoryDialog$2
implements android.content.DialogInterface.OnClickListener
{

    final HistoryDialog owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Only closes the dialog; stored history is left unchanged.
        dialoginterface.dismiss();
    }

    HistoryDialog$2(HistoryDialog historydialog)
    {
        owner = historydialog;
    }
}

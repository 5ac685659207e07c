package com.dorvovio.calculator;

import android.view.View;
import android.widget.TextView;

final class HistoryDialog$1
implements android.view.View.OnClickListener
{

    final HistoryDialog historyDialog;
    final TextView text;

    @Override
    public final void onClick(View view)
    {
        // The item text must hold '='; the part before it goes to the operator field and the part
        // after it to the result field.
        String split[] = text.getText().toString().split("=");
        historyDialog.operatorField.setText(split[0]);
        // split drops the '=', so it is put back.
        historyDialog.resultField.setText((new StringBuilder("=")).append(split[1]).toString());
        historyDialog.dialog.dismiss();
        if (historyDialog.interstitialAd.isLoaded())
        {
            historyDialog.interstitialAd.show();
        }
    }

    HistoryDialog$1(HistoryDialog historydialog, TextView textview)
    {
        historyDialog = historydialog;
        text = textview;
    }
}

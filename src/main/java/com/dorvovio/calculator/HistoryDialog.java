package com.dorvovio.calculator;

import android.app.Activity;
import android.app.AlertDialog;

final class HistoryDialog extends CalculatorBase
{
    AlertDialog dialog;
    Activity hostActivity;

    HistoryDialog(Activity activity)
    {
        super(activity);
        // Same reference as the inherited activity field, kept under its own name.
        this.hostActivity = activity;
    }
}

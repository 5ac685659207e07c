package com.dorvovio.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

class CalculatorBase
{
	Activity activity;
	TextView memoryFlag;
	EditText operatorField;
	EditText resultField;
	InterstitialAd interstitialAd;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	CalculatorBase(Activity host)
	{
		activity = host;
		MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		memoryFlag = (TextView) host.findViewById(R.id.Mflag);
		operatorField = (EditText) host.findViewById(R.id.oper);
		resultField = (EditText) host.findViewById(R.id.resu);
		// Mode 0 is MODE_PRIVATE.
		prefs = host.getSharedPreferences("calcset", 0);
		prefsEditor = prefs.edit();
		// Selects font style 1 to 4; any other value keeps the fields' default appearance.
		int i = prefs.getInt("fo", 1);
		int j = prefs.getInt("si", 30);
		TextView textview = memoryFlag;
		String s;
		// The M flag is shown whenever a memory sum is stored.
		if (prefs.getString("msum", null) == null)
			s = "";
		else
			s = "M";
		textview.setText(s);
		applyDisplay(i, j);
	}

	// Applies font style i and size j to both fields; DisplaySettings calls it on Save too.
	final void applyDisplay(int i, int j)
	{
		if (i == 1)
		{
			operatorField.setTextAppearance(activity, R.style.font1);
			resultField.setTextAppearance(activity, R.style.font1);
		}
		else if (i == 2)
		{
			operatorField.setTextAppearance(activity, R.style.font2);
			resultField.setTextAppearance(activity, R.style.font2);
		}
		else if (i == 3)
		{
			operatorField.setTextAppearance(activity, R.style.font3);
			resultField.setTextAppearance(activity, R.style.font3);
		}
		else if (i == 4)
		{
			operatorField.setTextAppearance(activity, R.style.font4);
			resultField.setTextAppearance(activity, R.style.font4);
		}
		// Unit 0 is pixels, so the default size 30 gives 90px.
		resultField.setTextSize(0, j + 60);
		operatorField.setTextSize(0, j + 60);
	}

	// Adds the shown result (without its leading character) to the stored memory sum
	final void saveToMemory(String value, String op)
	{
		String s1 = prefs.getString("msum", null);
		prefsEditor = prefs.edit();
		if (!value.equals(""))
		{
			// Drops the first character and the grouping commas: "=1,234.5" becomes "1234.5".
			String s2 = value.substring(1);
			String s3 = s2.replaceAll(",", "");
			// Only plain decimals pass; "1e5" or "5." show the save error instead.
			if (s3.matches("-?\\d+(\\.\\d+)?"))
				if (s1 == null)
				{
					prefsEditor.putString("msum", s3);
					prefsEditor.apply();
					memoryFlag.setText("M");
				}
				else
				{
					// Memory is kept as an expression: stored "12", op "+" and value "-3" give
					// "12+(-3)".
					String s4 = (new StringBuilder()).append(s1).append(op).append("(").append(s3).append(")").toString();
					prefsEditor.putString("msum", s4);
					prefsEditor.apply();
					memoryFlag.setText("M");
				}
			else
				Toast.makeText(activity, R.string.err_save, 0).show();
		}
		else
			Toast.makeText(activity, R.string.empt_res, 0).show();
	}
}

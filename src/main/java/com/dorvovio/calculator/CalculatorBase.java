/*
 * Sets up the calculator screen that subclasses share. The constructor starts the ad SDK and
 * begins loading an interstitial ad. It then looks up the memory flag, operator and result fields,
 * and opens the private "calcset" preferences. Finally it shows "M" when a stored "msum" exists
 * and applies the saved font and size through applyDisplay. saveToMemory builds onto that same
 * "msum" string.
 */
package com.dorvovio.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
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
	/**
	 * Each saveToMemory call replaces this with a fresh editor, and subclasses also write through
	 * it.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;

	CalculatorBase(Activity host)
	{
		activity = host;
		MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		memoryFlag = host.findViewById(R.id.Mflag);
		operatorField = host.findViewById(R.id.oper);
		resultField = host.findViewById(R.id.resu);
		prefs = host.getSharedPreferences("calcset", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Font style 1 and size 30 are used when nothing has been saved yet.
		int font = prefs.getInt("fo", 1);
		int size = prefs.getInt("si", 30);
		String flag;
		if (prefs.getString("msum", null) == null)
			flag = "";
		else
			flag = "M";
		memoryFlag.setText(flag);
		applyDisplay(font, size);
	}

	// Applies the font style and size to both fields; DisplaySettings calls it on Save too.
	final void applyDisplay(int font, int size)
	{
		// A font code other than 1 to 4 keeps the current appearance, but the size below is still
		// applied.
		if (font == 1)
		{
			operatorField.setTextAppearance(activity, R.style.font1);
			resultField.setTextAppearance(activity, R.style.font1);
		}
		else if (font == 2)
		{
			operatorField.setTextAppearance(activity, R.style.font2);
			resultField.setTextAppearance(activity, R.style.font2);
		}
		else if (font == 3)
		{
			operatorField.setTextAppearance(activity, R.style.font3);
			resultField.setTextAppearance(activity, R.style.font3);
		}
		else if (font == 4)
		{
			operatorField.setTextAppearance(activity, R.style.font4);
			resultField.setTextAppearance(activity, R.style.font4);
		}
		// In pixels, so the default size 30 gives 90px.
		resultField.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 60);
		operatorField.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 60);
	}

	// Adds the shown result (without its leading character) to the stored memory sum
	final void saveToMemory(String value, String op)
	{
		String sum = prefs.getString("msum", null);
		prefsEditor = prefs.edit();
		if (!value.equals(""))
		{
			// Drops the first character and the grouping commas, so "=1,234.5" becomes "1234.5"; a
			// one-character value leaves an empty string, which fails the check below.
			String amount = value.substring(1).replaceAll(",", "");
			if (amount.matches("-?\\d+(\\.\\d+)?"))
				if (sum == null)
				{
					prefsEditor.putString("msum", amount);
					prefsEditor.apply();
					memoryFlag.setText("M");
				}
				else
				{
					// Memory grows as an unevaluated expression: stored "12" with op "+" and
					// amount "-3" becomes "12+(-3)".
					prefsEditor.putString("msum", sum + op + "(" + amount + ")");
					prefsEditor.apply();
					memoryFlag.setText("M");
				}
			else
				Toast.makeText(activity, R.string.err_save, Toast.LENGTH_SHORT).show();
		}
		else
			Toast.makeText(activity, R.string.empt_res, Toast.LENGTH_SHORT).show();
	}
}

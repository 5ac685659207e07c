package com.dorvovio.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Main calculator screen: operatorField holds the expression being typed, resultField shows the
 * result as "=" plus a formatted number. Keypad, memory, settings and history buttons call the
 * public methods below by view id.
 */
public class MainActivity extends AppCompatActivity {
    EditText operatorField;
    EditText resultField;
    Button back;
    private AdView adView;
    CalculatorBase cal;
    ScriptEngineManager engineManager;
    ScriptEngine engine;
    Object engineResult = null;
    HistoryDialog histoDialog;
    final Activity activity = this;
    DisplaySettings displaySettings;
    InputRules inputRules;
    NumberFormatter numberFormatter;
    PercentExpander percentConverter;
    EmptyMarker miscHelper;

/**
     * This is the first method from which the app will run, like the main method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The screen is locked to portrait, so a rotation never recreates the activity with this
        // state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cal = new CalculatorBase(activity);
        engineManager = new ScriptEngineManager();
        engine = engineManager.getEngineByName("rhino");
        inputRules = new InputRules();
        numberFormatter = new NumberFormatter();
        percentConverter = new PercentExpander();
        miscHelper = new EmptyMarker();
        operatorField = findViewById(R.id.oper);
        resultField = findViewById(R.id.resu);
        back = findViewById(R.id.bksp);

        operatorField.requestFocus();

        operatorField.setTextIsSelectable(true);

        resultField.setTextIsSelectable(true);

        histoDialog = new HistoryDialog(activity);

        OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };
        MobileAds.initialize(this, onInitializationCompleteListener);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        resultField.setOnTouchListener(new View.OnTouchListener() {
            //there is need to block the keyboard at this point
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int inType = resultField.getInputType(); // Backup the input type
                resultField.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                resultField.onTouchEvent(event); // Let the view handle the touch
                resultField.setInputType(inType); // Restore input type


                // Returning true consumes the touch. The view already handled it with input type
                // TYPE_NULL, so the cursor moves but no soft keyboard opens.
                return true;
            }
        });

        operatorField.setOnTouchListener(new View.OnTouchListener() {
            //there is need to block the keyboard at this point
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int inType = operatorField.getInputType(); // Backup the input type
                operatorField.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                operatorField.onTouchEvent(event); // Let the view handle the touch
                operatorField.setInputType(inType); // Restore input type

                // Reapplied on every touch. Only digits, the listed operators, ',' '(' ')' and '√'
                // are accepted as typed keys.
                operatorField.setKeyListener(DigitsKeyListener.getInstance("0123456789×+-÷.%,()√"));

                return true;
            }
        });

        // Hold-to-repeat backspace: the first delete comes 10 ms after the press, then one every
        // 150 ms until the finger lifts or the touch is cancelled.
        back.setOnTouchListener(new View.OnTouchListener() {
            private Handler hnd;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A second ACTION_DOWN while a repeat is running is ignored, so only one
                        // repeater is ever queued.
                        if (hnd != null) {
                            return true;
                        }

                        hnd = new Handler();
                        hnd.postDelayed(repeater, 10);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (hnd == null) {
                            return true;
                        }

                        // Callbacks are removed before hnd is cleared, because a repeater left
                        // queued would dereference the null hnd at its next run.
                        hnd.removeCallbacks(repeater);
                        hnd = null;
                        break;
                    }
                }

                // false lets the button keep its default touch handling as well.
                return false;
            }

            Runnable repeater = new Runnable() {
                @Override
                public void run() {

                    // A DEL key event deletes at the cursor the same way a keyboard backspace
                    // does, including a selected range.
                    operatorField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

                    hnd.postDelayed(this, 150);
                }
            };

        });

        // Using  TextWatcher, the input is reformatted with grouping separators while the user types.
        operatorField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {

                    // The listener is detached while the text is replaced. Otherwise setText would
                    // call afterTextChanged again from inside itself.
                    operatorField.removeTextChangedListener(this);
                    int cp = operatorField.getSelectionStart();
                    String before = operatorField.getText().toString();
                    operatorField.setText(numberFormatter.formatDigits(s.toString()));
                    String after = operatorField.getText().toString();

                    // The cursor moves by the change in length. Example: "1000" with the cursor
                    // at 4 becomes "1,000", and ns = 4 + 5 - 4 = 5, still after the last digit.
                    int ns = cp + after.length() - before.length();
                    operatorField.setSelection(ns);

                    operatorField.addTextChangedListener(this);
                }
            }
        });

    }// on create finished


    /**
     * Keypad click handler. ')' and the binary operators go through the position check in
     * InputRules. '(' and '√' go through resolveInsertion, which may prefix '×' or insert nothing.
     * Digits go through insertDigit.
     */
    public void numButton(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.nu1:
                insertDigit("1");
                break;

            case R.id.nu2:
                insertDigit("2");
                break;

            case R.id.nu3:
                insertDigit("3");
                break;

            case R.id.nu4:
                insertDigit("4");
                break;

            case R.id.nu5:
                insertDigit("5");
                break;

            case R.id.nu6:
                insertDigit("6");
                break;

            case R.id.nu7:
                insertDigit("7");
                break;

            case R.id.nu8:
                insertDigit("8");
                break;

            case R.id.nu9:
                insertDigit("9");
                break;

            case R.id.nu00:
                insertDigit("00");
                break;

            case R.id.nu0:
                insertDigit("0");
                break;

            case R.id.paL:
                insertIfValid(")");
                break;

            case R.id.paR:
                insertSymbol("(");
                break;


            case R.id.plus:
                insertIfValid("+");
                break;

            case R.id.min:
                insertIfValid("-");
                break;

            case R.id.mul:
                insertIfValid("×");
                break;


            case R.id.div:
                insertIfValid("÷");
                break;


            case R.id.clr:
                operatorField.getText().clear();
                break;


            case R.id.nudot:

                String check = operatorField.getText().toString();
                boolean add = false;

                // An empty field gets "0." instead of a bare '.'.
                if (operatorField.getText().toString().isEmpty()) {

                    // When input box is empty and user want to enter decimal, a leading zero is added.
                    operatorField.getText().insert(operatorField.getSelectionStart(), "0" + ".");

                } else {

                    int pos = operatorField.getSelectionStart();
                    // a '.' is only added after a number that has no '.' yet
                    if (pos != 0 && "+-×÷√()%".indexOf(check.charAt(pos - 1)) == -1) {
                        add = true;
                        for (int g = pos - 1; g >= 0; g--) {
                            if (check.charAt(g) == '.') {
                                add = false;
                                break;
                            } else if ("+-×÷√()%".indexOf(check.charAt(g)) != -1) { //the number starts after this operator
                                break;
                            }
                        }

                    }
                    if (add) {
                        operatorField.getText().insert(operatorField.getSelectionStart(), ".");
                    }

                }
                break;

            case R.id.pres: //small '%'
                insertIfValid("%");
                break;


            // '=' cleans up the input, evaluates it and stores numeric results in the history.

            case R.id.eq:

                // op has its commas removed and is only used for the empty check.
                String op = operatorField.getText().toString().replaceAll(",","");
                try {
                    if (!op.equals("")) {


                        String in = operatorField.getText().toString(); //Current content in the input box
                        // A leading '×', '÷', '.', '%' or ')' and a trailing '+', '-', '×', '÷', '.' or '(' are dropped.
                        char first = in.charAt(0);
                        char last = in.charAt(in.length() - 1);

                        // Only one character is trimmed at each end. Example: "5+3-" is evaluated
                        // as "5+3".
                        if ("×÷.%)".indexOf(first) != -1) { //"+" and "-" is allowed at the front
                            in = in.substring(1);
                        }

                        if ("+-×÷.(".indexOf(last) != -1) {
                            in = in.substring(0, in.length() - 1);
                        }
                        //String right = "(3+2" will be inputted as "(3+2)"  and ")9+3)" will be "(9+3)"

                        if (in.contains("(") || in.contains(")")) {

                            // balanced holds the trimmed text, so the parenthesis fixes below
                            // build on it.
                            StringBuilder balanced = new StringBuilder(in);

                            int openCount = in.length() - (in.replace("(", "")).length();
                            int closeCount = in.length() - (in.replace(")", "")).length();

                            if (openCount == closeCount) {
                                for (int u = in.length() - 1; u >= 0; u--) { // if the last parenthesis is an opening one, it is closed
                                    if (balanced.charAt(u) == '(') {
                                        balanced.append(")");
                                        in = balanced.toString();
                                        break;
                                    } else if (balanced.charAt(u) == ')') {
                                        break;
                                    }
                                }

                            }

                            // The counts are taken again because a ')' may have just been
                            // appended. Missing ')' go at the end, missing '(' at the front.
                            // Example: "(3+2" becomes "(3+2)" and "3+2)" becomes "(3+2)".
                            openCount = in.length() - (in.replace("(", "")).length(); //new input string (adding ')' at the last)
                            closeCount = in.length() - (in.replace(")", "")).length();
                            if (openCount != closeCount) {
                                if (openCount > closeCount) {
                                    for (int u = 0; u < (openCount - closeCount); u++) {
                                        balanced.append(")");
                                    }
                                } else {//closeCount > openCount, in this case.
                                    for (int u = 0; u < (closeCount - openCount); u++) {
                                        balanced.insert(0, "(");
                                    }
                                }

                                in = balanced.toString(); // Result will be stored in new String 'in'.
                            }

                        }

                        // The changes above alter the length of the text, so the cursor is moved by the same amount.
                        int p = operatorField.getSelectionStart();
                        String before = operatorField.getText().toString();

                        // setText also runs the grouping watcher, so after is measured once commas
                        // are back in place.
                        operatorField.setText(in);

                        String after = operatorField.getText().toString();
                        // d is the change in length. Example: "(3+2" with the cursor at 4 gives d
                        // = 1, and the cursor ends at 5 after the added ')'.
                        int d = after.length() - before.length();

                        // A text trimmed in front of a cursor at 0 leaves the cursor at 0.
                        operatorField.setSelection(Math.max(0, p + d));

                        //set character for 'square root' so that this could be used by our instance 'engine'(javascript engine)
                        if (in.contains("√")) {
                            // A '√' followed directly by a number (an optional '-' allowed)
                            // becomes Math.sqrt(number). Any '√' left over, e.g. before '(',
                            // becomes a plain function call: "√16+√(9)" turns into
                            // "Math.sqrt(16)+Math.sqrt(9)". The regex must run first, or "√16"
                            // would become "Math.sqrt16". Only the evaluated copy changes, never
                            // the display.
                            Pattern pattern = Pattern.compile("√((-?[0-9.,])+)");
                            Matcher matcher = pattern.matcher(in);
                            in = matcher.replaceAll("Math.sqrt($1)");
                            in = in.replace("√", "Math.sqrt");
                        }

                        String roundOne;
                        if (in.contains("%")){

                          roundOne = percentConverter.expandPercents(in);
                        }
                        else{
                            roundOne = in;
                        }

                        //evaluate the expression inputted by user and set the corresponding result
                        resultField.setText("=" + evaluate(roundOne));

                        if (!resultField.getText().toString().equals("") && !operatorField.getText().toString().equals("")) {

                            // only numeric results are saved to the history

                            if (resultField.getText().toString().replace("=", "").matches("(-?[0-9\\.,])+")) {

                                String result = resultField.getText().toString();
                                String operation = operatorField.getText().toString();
                                // entries are stored newest first, each one followed by '@'
                                String history = histoDialog.prefs.getString("his", null);
                                if (history == null) {
                                    histoDialog.prefsEditor.putString("his", operation + result + "@");
                                } else {
                                    // with more than 30 entries, the oldest (last) one is dropped
                                    if (history.length() - history.replace("@", "").length() > 30) {
                                        String stored = histoDialog.prefs.getString("his", null);
                                        // The last element of the split is the oldest entry, and
                                        // +1 covers its '@'. Example: for "a=1@b=2@" the count is
                                        // 2, element 1 is "b=2", and 4 characters are cut, leaving
                                        // "a=1@".
                                        int lastLength = stored.split("@")[stored.length() - stored.replace("@", "").length()
                                                - 1].length() + 1;
                                        histoDialog.prefsEditor.putString("his", stored.substring(0, stored.length() - lastLength));
                                        histoDialog.prefsEditor.apply();
                                        history = histoDialog.prefs.getString("his", null);
                                    }
                                    histoDialog.prefsEditor.putString("his", operation + result + "@" + history);
                                }
                                histoDialog.prefsEditor.apply();

                            }
                        }

                    }
                } catch (Exception e) {

                    // Any other exception, including one from formatting or the history code,
                    // shows the error text in resultField.
                    resultField.setText(R.string.Err);
                    e.printStackTrace();

                }

                //OnLongClick takes the calculation result into current operation
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        // Because results always starts with '='

                        if (!resultField.getText().toString().equals("") && resultField.getText().toString().replace("=", "").matches("(-?[0-9\\.,])+")) {
                            operatorField.setText(resultField.getText().toString().substring(1));
                            operatorField.setSelection(operatorField.getText().toString().length());
                        }
                        return true;
                    }
                });
                break;

            case R.id.sqrt:
                insertSymbol("√");
                break;


        }
    }

    // If the user presses the Android back button, this method is automatically called.
    @Override
    public void onBackPressed() {


        boolean ex = false;

        // "rt" defaults to true. It is cleared before the dialog appears, so the rating prompt is
        // shown on the first back press only, however the dialog is closed. Both buttons then
        // finish the activity.
        if (cal.prefs.getBoolean("rt", true)) {
            cal.prefsEditor.putBoolean("rt", false);
            cal.prefsEditor.apply();

            ex = true;
        }
        if (ex) {
            //alert dialog shows a message to user, asking him to rate the app
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.rateMsg);
            alertDialog.setMessage(R.string.rateMsg2);
            alertDialog.setNegativeButton(R.string.rateMsg3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //this closes the activity
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });
            alertDialog.setPositiveButton(R.string.raeMsg4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //this will take the user to google play directly

                    String packageName = activity.getPackageName();
                    try {
                        // The market: link opens the store app. When no app handles it, the same
                        // page opens over https.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    dialog.cancel();
                    MainActivity.this.finish();

                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
            // Dialog buttons exist only after show(), so this must stay after alert.show().
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
            // not going to default action
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Memory keys. M+ and M- pass resultField's text, with its leading '=', to saveToMemory.
     */
    public void saveState(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.Mr: //Memory recall
                // The stored sum is evaluated before insertion. With nothing stored, evaluate("")
                // returns "" and nothing visible is inserted.
                operatorField.getText().insert(operatorField.getSelectionStart(), evaluate(cal.prefs.getString("msum", null) != null ?
                        cal.prefs.getString("msum", null) : ""));
                break;

            case R.id.Mc:
                if (cal.prefs.getString("msum", null) != null) { //Only cleared when a memory value is stored.
                    cal.prefsEditor.remove("msum");
                    // commit() writes synchronously, unlike the apply() calls used elsewhere.
                    cal.prefsEditor.commit();
                    cal.memoryFlag.setText("");
                }
                break;

            case R.id.Mplus:
                cal.saveToMemory(resultField.getText().toString(), "+");
                break;


            case R.id.Mmin:
                cal.saveToMemory(resultField.getText().toString(), "-");
                break;

        }
    }

    //delegating into its own object
    private void insertSymbol(String sym) {
        String curInput = operatorField.getText().toString();
        int pos = operatorField.getSelectionStart();
        // May return "" (nothing inserted) or the symbol prefixed with '×'.
        String finalInput = inputRules.resolveInsertion(sym, curInput, pos);
        operatorField.getText().insert(operatorField.getSelectionStart(), finalInput);
    }

    private void insertIfValid(String sym) {
        if (!inputRules.isInvalidInsert(sym, operatorField.getText().toString(), operatorField.getSelectionStart())) {
            operatorField.getText().insert(operatorField.getSelectionStart(), sym);
        } else {
            Toast.makeText(activity, R.string.err_pos, Toast.LENGTH_SHORT).show(); // if turn out to be invalid, then app will notify user.
        }
    }

    //insert digit according to rules: right after a closing parenthesis, the digit gets a leading '×'
    private void insertDigit(String num) {
        int cur = operatorField.getSelectionStart();
        if (cur != 0 && operatorField.getText().toString().charAt(cur - 1) == ')') {
            operatorField.getText().insert(operatorField.getSelectionStart(), "×" +num);
        } else {
            operatorField.getText().insert(operatorField.getSelectionStart(), num);
        }
    }


    // Shows the display settings dialog (font and font size)
    public void set(View v) {
        displaySettings = new DisplaySettings(activity);
        // The dialog cannot be dismissed by back or an outside tap; only its buttons close it.
        Dialog dialog = new Dialog(displaySettings.context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.set);
        dialog.setCancelable(false);
        Button save = dialog.findViewById(R.id.sv);
        Button cancel = dialog.findViewById(R.id.cnc);
        save.setAllCaps(false);
        cancel.setAllCaps(false);
        Button moreApps = dialog.findViewById(R.id.moreApp);
        Button rate = dialog.findViewById(R.id.rateApp);
        save.setAllCaps(false);
        cancel.setAllCaps(false);
        moreApps.setAllCaps(false);
        rate.setAllCaps(false);
        RadioGroup fontGroup = dialog.findViewById(R.id.rg);
        SeekBar sizeBar = dialog.findViewById(R.id.seekFont);

        // the stored font choice selects one of the four radio buttons
        displaySettings.font = displaySettings.prefs.getInt("fo", 1);
        // Fonts are stored as 1 to 4, default 1. Any other stored value leaves no radio button
        // checked.
        if (displaySettings.font == 1) {
            fontGroup.check(R.id.b1);
        } else if (displaySettings.font == 2) {
            fontGroup.check(R.id.b2);
        } else if (displaySettings.font == 3) {
            fontGroup.check(R.id.b3);
        } else if (displaySettings.font == 4) {
            fontGroup.check(R.id.b4);
        }
        fontGroup.setOnCheckedChangeListener(new DisplaySettings.FontListener(displaySettings));

        // The stored size, default 30, is used directly as the seek bar progress.
        displaySettings.fontSize = displaySettings.prefs.getInt("si", 30);
        sizeBar.setProgress(displaySettings.fontSize);
        TextView sizeLabel = dialog.findViewById(R.id.fntSize);
        sizeBar.setOnSeekBarChangeListener(new DisplaySettings.SizeListener(displaySettings, sizeLabel));

        save.setOnClickListener(new DisplaySettings.SaveListener(displaySettings, dialog));
        cancel.setOnClickListener(new DisplaySettings.CancelListener(displaySettings, dialog));
        moreApps.setOnClickListener(new DisplaySettings.MoreAppsListener(displaySettings, dialog));
        rate.setOnClickListener(new DisplaySettings.RateListener(displaySettings, dialog));
        dialog.show();
    }

    //evaluate() evaluates an arithmetic string with Java Script (rhino); on a script error it returns an empty string.
    private String evaluate(String expression) {

        if (!expression.equals("")) {

            try {

                // These replaceAll patterns hold no regex metacharacters, so they match literally.
                String script = expression
                        //the engine needs '/' and '*' and no grouping commas, so these are replaced.
                        .replaceAll("÷", "/")
                        .replaceAll("×", "*")
                        .replaceAll(",","");


                // The raw engine result is kept in engineResult. Only ScriptException is caught
                // here; other exceptions reach the caller.
                engineResult = engine.eval(script);

                //This returns the formatted result to outside user, or in this case into text box.
                return formatResult(engineResult.toString());

            } catch (ScriptException e) {
                e.printStackTrace();
            }
        }

        return "";
    }


    //This limits the number of decimal places and adds grouping separators.
    private String formatResult(String r) {

        // Locale.ENGLISH fixes '.' as the decimal separator whatever the device locale is. The
        // pattern has no grouping, so formatDigits adds the commas afterwards.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
        df.applyPattern("0.###########"); //at most eleven fraction digits, trailing zeros are dropped.

        try {
            // Rounds to eleven fraction digits with DecimalFormat's default half-even rounding.
            // Example: 1/3 gives "0.33333333333", and 1234.50 gives "1234.5", then "1,234.5".
            r = df.format(Double.parseDouble(r));

            return numberFormatter.formatDigits(r);

        } catch (Exception e) { //this will input an error message on screen
            // Reached when the engine output is not a number, e.g. "undefined".
            return getResources().getString(R.string.Err);
        }

    }


    //shows the stored calculations, newest first
    public void histo(View view) {
        ScrollView scrollView = new ScrollView(histoDialog.activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout list = new LinearLayout(histoDialog.activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.RIGHT);
        scrollView.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(histoDialog.activity);
        builder.setTitle(R.string.history);
        String history = histoDialog.prefs.getString("his", null);
        if (history != null) {
            // every entry is followed by '@'
            int count = history.length() - history.replace("@", "").length();
            String[] entries = history.split("@");
            for (int idx = 0; idx < count; idx++) {
                View row = histoDialog.activity.getLayoutInflater().inflate(R.layout.his_field, null);
                TextView entry = row.findViewById(R.id.oppe);
                entry.setText(entries[idx]);
                entry.setOnClickListener(new HistoryDialog.EntryListener(histoDialog, entry));
                list.addView(row);
            }
        } else {
            View row = histoDialog.activity.getLayoutInflater().inflate(R.layout.his_field, null);
            ((TextView) row.findViewById(R.id.oppe)).setText(R.string.empt);
            list.addView(row);
        }
        builder.setView(scrollView);
        builder.setNegativeButton(R.string.Hide, new HistoryDialog.HideListener(histoDialog));
        builder.setNeutralButton(R.string.Remove_history, new HistoryDialog.RemoveListener(histoDialog));
        // The built dialog is kept in histoDialog.dialog, where the button listeners can reach it.
        histoDialog.dialog = builder.create();
        histoDialog.dialog.show();
    }
}

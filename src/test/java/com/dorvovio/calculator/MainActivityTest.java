/*
 * Drives MainActivity under Robolectric the way a user would: clicking keypad views, typing into
 * the operator field, touching and long-pressing keys, and answering dialogs. Each test starts the
 * activity with start, acts through the helpers, and then checks the fields, toasts, started
 * intents and the "calcset" preferences the app writes. click idles the main looper after every
 * click, so work posted during the click has run before the next step.
 */
package com.dorvovio.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each use of the calculator, through MainActivity started as its host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the store the activity reads at start, as the first test shows by seeding it
     * beforehand; Robolectric gives each test a fresh one, which the empty-history checks rely on.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("calcset", 0);
    private MainActivity activity;

    private MainActivity start() {
        // setup takes the activity through create, start and resume, so its listeners and stored
        // settings are in place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private void press(int... ids) {
        for (int id : ids) {
            click(activity.findViewById(id));
        }
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Types into the operator field, as the keyboard the field accepts does
    private void type(String text) {
        // Inserting at the selection start keeps any text after the cursor in place.
        activity.operatorField.getText().insert(activity.operatorField.getSelectionStart(), text);
    }

    /**
     * Clears the field first, so each call evaluates only its own expression; the returned text
     * starts with "=", as the assertions show.
     */
    private String equals(String expression) {
        activity.operatorField.setText("");
        type(expression);
        press(R.id.eq);
        return activity.resultField.getText().toString();
    }

    private String toast() {
        // Null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void startAppliesStoredDisplayAndMemoryFlag() {
        // Font 4 and size 40 are expected to give bold text 100 pixels high in both fields, and
        // any stored msum shows the M flag.
        prefs.edit().putInt("fo", 4).putInt("si", 40).putString("msum", "5").apply();
        start();
        assertEquals(100f, activity.operatorField.getTextSize(), 0);
        assertEquals(100f, activity.resultField.getTextSize(), 0);
        assertTrue(activity.resultField.getTypeface().getStyle() == Typeface.BOLD);
        assertEquals("M", ((TextView) activity.findViewById(R.id.Mflag)).getText().toString());
        assertNotNull(activity.engine);
    }

    @Test
    public void keypadFollowsInsertionRules() {
        start();
        // On empty text, the dot key gives "0.".
        press(R.id.nudot);
        assertEquals("0.", activity.operatorField.getText().toString());
        press(R.id.paR, R.id.sqrt, R.id.nudot, R.id.nu5, R.id.paR);
        // The expected "0.5×(" shows a × inserted before the parenthesis that follows the number.
        assertEquals("0.5×(", activity.operatorField.getText().toString());
        press(R.id.clr, R.id.nu2, R.id.paL, R.id.nu3, R.id.pres, R.id.sqrt, R.id.mul);
        // A digit after the parenthesis and √ after % each get a × before them, while × after √ is
        // refused with the err_pos toast.
        assertEquals("2)×3%×√", activity.operatorField.getText().toString());
        assertEquals(activity.getString(R.string.err_pos), toast());
        press(R.id.clr);
        assertEquals("", activity.operatorField.getText().toString());
    }

    @Test
    public void typedNumbersAreGroupedWithTheCursorKept() {
        start();
        press(R.id.nu1, R.id.nu2, R.id.nu3, R.id.nu4);
        // Grouping is applied while typing, and the cursor stays at the end, at position 5.
        assertEquals("1,234", activity.operatorField.getText().toString());
        assertEquals(5, activity.operatorField.getSelectionStart());
        activity.operatorField.setSelection(1);
        press(R.id.nu0);
        assertEquals("10,234", activity.operatorField.getText().toString());
        // Inserting 0 after the "1" regroups the text to "10,234", and the cursor lands at 2, just
        // after the new digit, even though the comma moved.
        assertEquals(2, activity.operatorField.getSelectionStart());
    }

    @Test
    public void heldBackspaceDeletesAfter10msThenEvery150ms() {
        start();
        type("123456");
        View back = activity.findViewById(R.id.bksp);
        long now = SystemClock.uptimeMillis();
        // Only the down event is sent; the repeat runs on main-looper timers that idleFor
        // advances.
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The first delete comes at 10 ms, and the text comes back regrouped as "12,345".
        assertEquals("12,345", activity.operatorField.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("12,345", activity.operatorField.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The second delete comes at 160 ms, 150 ms after the first, so it shows by 210 ms but not
        // at 110 ms.
        assertEquals("1,234", activity.operatorField.getText().toString());
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 210, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the up event no more deletes happen, even 1000 ms later.
        assertEquals("1,234", activity.operatorField.getText().toString());
    }

    @Test
    public void equalsShowsTheGroupedResult() {
        start();
        // The trailing + is ignored and removed from the field: 1200 + 69 ÷ 2 = 1234.5, shown
        // grouped.
        assertEquals("=1,234.5", equals("1,200+69÷2+"));
        assertEquals("1,200+69÷2", activity.operatorField.getText().toString());
        // 1÷3 shows 11 decimal places.
        assertEquals("=0.33333333333", equals("1÷3"));
        // √16 + √(9) = 4 + 3.
        assertEquals("=7", equals("√16+√(9)"));
        // The percent is taken of the left side, so the result is 50 + 5.
        assertEquals("=55", equals("50+10%"));
        assertEquals("=" + activity.getString(R.string.Err), equals("√"));
        activity.operatorField.setText("5+");
        activity.operatorField.setSelection(0);
        // With the cursor at 0, "5+" still evaluates to 5, and the cursor is kept at 0.
        press(R.id.eq);
        assertEquals("=5", activity.resultField.getText().toString());
        assertEquals(0, activity.operatorField.getSelectionStart());
    }

    @Test
    public void equalsBalancesParentheses() {
        start();
        // A missing ) is appended and a missing ( is prepended, and the field then shows the
        // balanced text.
        assertEquals("=5", equals("(3+2"));
        assertEquals("(3+2)", activity.operatorField.getText().toString());
        assertEquals("=5", equals("3+2)"));
        assertEquals("(3+2)", activity.operatorField.getText().toString());
        assertEquals("=15", equals("5)×(3"));
        assertEquals("(5)×(3)", activity.operatorField.getText().toString());
    }

    @Test
    public void equalsKeepsNumericResultsNewestFirst() {
        start();
        equals("1+1");
        equals("2×3");
        equals("√");
        // Entries are stored as expression=result@, newest first; the error from √ is not stored.
        assertEquals("2×3=6@1+1=2@", prefs.getString("his", null));
    }

    @Test
    public void historyKeepsTheNewest31() {
        start();
        for (int n = 1; n <= 33; n++) {
            equals(String.valueOf(n));
        }
        String history = prefs.getString("his", null);
        // Of 33 results only the newest 31 are kept, from 33 down to 3; split drops the empty text
        // after the last @, leaving 31 parts.
        assertEquals(31, history.split("@").length);
        assertTrue(history.startsWith("33=33@"));
        assertTrue(history.endsWith("@3=3@"));
    }

    @Test
    public void historyDialogListsAndRestoresEntries() {
        start();
        press(R.id.histo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no history, the first row shows the empt text, and the negative button closes the
        // dialog.
        assertEquals(activity.getString(R.string.empt), ((TextView) dialog.findViewById(R.id.oppe)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());

        equals("5-7");
        equals("1+1");
        activity.operatorField.setText("");
        activity.resultField.setText("");
        press(R.id.histo);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.history), shadowOf(dialog).getTitle().toString());
        TextView newest = dialog.findViewById(R.id.oppe);
        assertEquals("1+1=2", newest.getText().toString());
        // Rows are the children of the list two levels above each text view; row 1 holds the older
        // entry, 5-7.
        ViewGroup list = (ViewGroup) newest.getParent().getParent();
        click(list.getChildAt(1).findViewById(R.id.oppe));
        assertEquals("5-7", activity.operatorField.getText().toString());
        assertEquals("=-2", activity.resultField.getText().toString());
        assertFalse(dialog.isShowing());

        press(R.id.histo);
        // The neutral button deletes the whole history key.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertNull(prefs.getString("his", null));
    }

    @Test
    public void longPressOnEqualsReusesTheResult() {
        start();
        equals("1000+234.5");
        activity.findViewById(R.id.eq).performLongClick();
        // The long press puts the last result into the field without its "=", and the cursor goes
        // to the end, 7 chars in.
        assertEquals("1,234.5", activity.operatorField.getText().toString());
        assertEquals(7, activity.operatorField.getSelectionStart());
    }

    @Test
    public void memoryKeysKeepASum() {
        start();
        press(R.id.Mplus);
        // M+ with no result yet only shows empt_res; after an error result it shows err_save, and
        // the flag stays empty.
        assertEquals(activity.getString(R.string.empt_res), toast());
        equals("5÷0");
        press(R.id.Mplus);
        assertEquals(activity.getString(R.string.err_save), toast());
        TextView flag = activity.findViewById(R.id.Mflag);
        assertEquals("", flag.getText().toString());

        equals("1000×8");
        press(R.id.Mplus);
        assertEquals("M", flag.getText().toString());
        equals("-1");
        press(R.id.Mmin);
        // M- after an M+ of 8000 is kept as an unevaluated expression, with the subtracted value
        // in parentheses.
        assertEquals("8000-(-1)", prefs.getString("msum", null));
        activity.operatorField.setText("");
        press(R.id.Mr);
        // Recall evaluates the sum, 8000 - (-1) = 8001, and inserts it grouped.
        assertEquals("8,001", activity.operatorField.getText().toString());
        press(R.id.Mc);
        // Mc removes the key and clears the flag.
        assertNull(prefs.getString("msum", null));
        assertEquals("", flag.getText().toString());
    }

    @Test
    public void settingsSaveStoresAndShowsTheChoice() {
        start();
        press(R.id.set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.b1)).isChecked());
        // In this fresh store, the dialog opens on font 1 and size 30.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.fntSize)).getText().toString());
        click(dialog.findViewById(R.id.b4));
        ((SeekBar) dialog.findViewById(R.id.seekFont)).setProgress(10);
        assertEquals("10", ((TextView) dialog.findViewById(R.id.fntSize)).getText().toString());
        click(dialog.findViewById(R.id.sv));
        assertFalse(dialog.isShowing());
        assertEquals(4, prefs.getInt("fo", 0));
        assertEquals(10, prefs.getInt("si", 0));
        // Saved size 10 gives 70 pixels, just as size 40 gave 100 in the first test.
        assertEquals(70f, activity.operatorField.getTextSize(), 0);
        assertTrue(activity.resultField.getTypeface().getStyle() == Typeface.BOLD);
    }

    @Test
    public void firstBackAsksForARatingThenBackCloses() {
        start();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rateMsg), shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens this app's store page through openStore, and the activity
        // finishes.
        assertEquals("market://details?id=com.dorvovio.calculator",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(activity.isFinishing());

        // A second launch closes on the first back, so the rating prompt does not come again.
        start().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

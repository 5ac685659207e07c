/*
 * Drives the calculator under Robolectric as though from the launcher. It starts MainActivity
 * through a launcher intent and replays each entry of the keys property, either as a back press or
 * as a touch held on the matching view. The main looper runs after every key. When the keys are
 * done, it prints both display fields, the M flag, the latest toast, which dialog is showing, the
 * data of the next started activity, and whether the activity is finishing.
 */
package com.dorvovio.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: starts MainActivity as the launcher does, then presses the views named in
 * -Dkeys (comma-separated id names; "back" is the back key, name@ms holds a view that long) and
 * prints what the screen shows and the page opened. Run it as the README says; the plain test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first key is pressed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // With no property the default empty string splits into one empty key, which the branches
        // below skip, so only the start-up state is printed.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.equals("back")) {
                activity.onBackPressed();
            } else if (!key.isEmpty()) {
                String[] press = key.split("@");
                // "Mplus@800" holds Mplus for 800 ms, while a bare "Mplus" holds it for 50 ms.
                hold(find(activity, press[0]), press.length > 1 ? Long.parseLong(press[1]) : 50);
            }
            // Work posted by a press runs here, so the next key sees its result.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("oper: " + activity.operatorField.getText());
        System.out.println("resu: " + activity.resultField.getText());
        System.out.println("M flag: " + ((TextView) activity.findViewById(R.id.Mflag)).getText());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any showing dialog that is not the latest AlertDialog is reported as "settings".
        System.out.println("dialog: " + (dialog == null || !dialog.isShowing() ? "none"
                : dialog == alert ? shadowOf(alert).getTitle() : "settings"));
        // Peeking leaves the intent in the queue, so it is only reported here, not consumed.
        Intent opened = shadowOf(activity).peekNextStartedActivity();
        System.out.println("opened: " + (opened == null ? "nothing" : opened.getData()));
        System.out.println("closed: " + activity.isFinishing());
    }

    // A view of the dialog on top, else of the activity, by its id name (the app's or Android's)
    private static View find(MainActivity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            // App ids are tried first, and Android ids are the fallback, for views such as a
            // dialog's standard buttons.
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, because its views cover the activity's.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        return view;
    }

    // A finger on the view for ms milliseconds
    private static void hold(View view, long ms) {
        // Both events carry the same down time, and the up event is stamped ms later, so the
        // gesture reads as one press of that length.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the looper clock by ms lets long-press callbacks that are due within the hold
        // run before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

/*
 * Chained setters fill one parental-gate request, then show puts up one arithmetic dialog and
 * passes the outcome to the stored listeners through run. The title kind, request code and place
 * are only written to the log when show starts. Listeners run in the order they were added, and
 * each show call draws fresh numbers for a new dialog.
 */
package com.jalnoren.managers.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.jalnoren.R;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The parental gate: a dialog asks for the product of two numbers from 2 to 9. The right answer
 * runs the success listeners; a wrong answer, cancel, or no usable activity runs the fail listeners.
 */
public class VerifyHelper {

    private final List<Runnable> successListeners = new ArrayList<>();
    private final List<Runnable> failListeners = new ArrayList<>();
    private final Random random = new Random();
    private int titleKind;
    private int requestCode;
    private String place = "";

    private VerifyHelper() {
    }

    public static VerifyHelper create() {
        return new VerifyHelper();
    }

    public VerifyHelper setTitleKind(int titleKind) {
        this.titleKind = titleKind;
        return this;
    }

    public VerifyHelper setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public VerifyHelper setPlace(String place) {
        this.place = place;
        return this;
    }

    public VerifyHelper addSuccessListener(Runnable listener) {
        successListeners.add(listener);
        return this;
    }

    public VerifyHelper addFailListener(Runnable listener) {
        failListeners.add(listener);
        return this;
    }

    public void show(Activity activity) {
        LogUtil.d("VerifyHelper", "家长验证 place: " + place + " titleKind: " + titleKind + " requestCode: " + requestCode);
        if (activity == null || activity.isFinishing()) {
            run(failListeners);
            return;
        }
        // nextInt(8) yields 0 to 7, so each factor is 2 to 9; draws of 3 and 5 give 5 and 7, and
        // only the text 35 passes.
        int first = 2 + random.nextInt(8);
        int second = 2 + random.nextInt(8);
        EditText answer = new EditText(activity);
        answer.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A one-element array lets the lambdas set a flag. The positive click sets it before the
        // dialog dismisses, so the dismiss listener does not also run the fail listeners.
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.verify_title)
                .setMessage(activity.getString(R.string.verify_question, first, second))
                .setView(answer)
                .setPositiveButton(R.string.verify_ok, (dialog, which) -> {
                    answered[0] = true;
                    // Compares strings after trimming, so " 35 " passes but empty input or "035"
                    // fails.
                    boolean right = String.valueOf(first * second).equals(answer.getText().toString().trim());
                    run(right ? successListeners : failListeners);
                })
                .setNegativeButton(R.string.verify_cancel, null)
                .setOnDismissListener(dialog -> {
                    // Cancel, back or any other dismissal without the positive button counts as a
                    // failed check.
                    if (!answered[0]) {
                        run(failListeners);
                    }
                })
                .show();
    }

    private static void run(List<Runnable> listeners) {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}

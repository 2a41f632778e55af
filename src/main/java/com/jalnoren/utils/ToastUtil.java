/*
 * Every public method funnels into show(), which drops null or empty text and builds the toast
 * inside a runnable handed to HandlerUtil.runOnUiThread, using the application context.
 */
package com.jalnoren.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * Toasts, shown on the main thread from any thread.
 */
public class ToastUtil {

    public static void showToastShort(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastShort(int resId) {
        // The string is resolved on the calling thread before it is passed on.
        show(App.get().getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showToastInBottom(String text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    private static void show(String text, int duration, boolean bottom) {
        if (text == null || text.isEmpty()) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(App.get(), text, duration);
            if (bottom) {
                // Bottom toasts sit centred at the bottom edge with zero offsets; other toasts
                // keep the system's default position.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            toast.show();
        });
    }
}

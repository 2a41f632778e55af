package com.jalnoren.utils;

import android.app.Activity;
import android.view.View;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * Resources, delayed main-thread tasks and the immersive full screen.
 */
public class UIUtil {

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        HandlerUtil.postTaskDelay(task, delayMillis);
    }

    /** Hides the status and navigation bars of the activity (immersive full screen). */
    @SuppressWarnings("deprecation")
    public static void hideSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

package com.jalnoren.utils;

import android.view.View;

/**
 * Guards against double clicks.
 */
public class ClickUtils {

    public static final long DOUBLE_CLICK_INTERVAL = 500L;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /** True when the same view was clicked less than DOUBLE_CLICK_INTERVAL ago. */
    public static synchronized boolean isFastDoubleClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = id == lastViewId && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        lastViewId = id;
        return fast;
    }
}

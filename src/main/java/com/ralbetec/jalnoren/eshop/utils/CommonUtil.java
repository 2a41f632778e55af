package com.ralbetec.jalnoren.eshop.utils;

import android.os.SystemClock;

/**
 * Click guard of the shop pages.
 */
public class CommonUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /** True when the last click was less than 500 ms ago; every call counts as a click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}

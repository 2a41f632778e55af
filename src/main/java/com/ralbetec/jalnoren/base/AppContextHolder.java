/*
 * Static access to the App instance for the context, the current activity, the process name and
 * the channel flag.
 */
package com.ralbetec.jalnoren.base;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.utils.ApkUtil;

/**
 * Reads the application context, the top activity and the process name from App.
 */
public class AppContextHolder {

    public static Context get() {
        return App.get();
    }

    public static Context getContext() {
        return App.get();
    }

    /**
     * Returns null when App.get() is null or its curActivity is null.
     */
    public static Activity getTopActivity() {
        return BBHelper.getCurActivity();
    }

    /**
     * Unlike getTopActivity, this needs App.get() to be non-null.
     */
    public static String getProcessName() {
        return App.get().getProcessNameOfApp();
    }

    public static boolean isOverseasChannel() {
        return ApkUtil.isInternationalApp();
    }
}

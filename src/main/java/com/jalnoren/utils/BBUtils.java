package com.jalnoren.utils;

import android.content.res.Configuration;

import com.jalnoren.app.App;

/**
 * Resources and device class.
 */
public class BBUtils {

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    /** True on a tablet: the smallest screen width is 600dp or more. */
    public static boolean isPad() {
        Configuration configuration = App.get().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}

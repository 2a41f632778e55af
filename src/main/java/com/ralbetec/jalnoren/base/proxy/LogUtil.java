package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

/**
 * Log output: the first argument is the tag, the others are joined into the message.
 */
public class LogUtil {

    private static final String LOADING_TAG = "Loading";

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    public static void w(String tag, Object... msg) {
        Log.w(tag, join(msg));
    }

    /** Log of the loading views. */
    public static void loading(String msg) {
        Log.d(LOADING_TAG, msg);
    }

    private static String join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : msg) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}

package com.jalnoren.utils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * Error log of the framework (tag "BBLog" when none is given).
 */
public class BBLogUtil {

    private static final String TAG = "BBLog";

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }
}

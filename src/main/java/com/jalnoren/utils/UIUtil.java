package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * Resources and delayed main-thread tasks.
 */
public class UIUtil {

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        HandlerUtil.postTaskDelay(task, delayMillis);
    }
}

/*
 * Passes main-thread tasks straight on to HandlerUtil, either at once or after a delay in
 * milliseconds.
 */
package com.jalnoren.utils;

import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * Main-thread tasks.
 */
public class ThreadUtil {

    public static void runOnUiThread(Runnable task) {
        HandlerUtil.runOnUiThread(task);
    }

    public static void postOnUiThread(Runnable task, long delayMillis) {
        HandlerUtil.postTaskDelay(task, delayMillis);
    }
}

/*
 * Stand-in for the analytics SDK behind AnalysisManager: events are written to the log
 * (tag "AnalysisManager") instead of being sent to an analytics server.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import java.util.Arrays;

public class AnalysisManager {

    private static final String TAG = "AnalysisManager";
    private static final Aiolos AIOLOS = new Aiolos();

    public static void recordEvent(String eventId, String... values) {
        AIOLOS.recordEvent(eventId, values);
    }

    public static Aiolos aiolos() {
        return AIOLOS;
    }

    public static class Aiolos {

        public void recordEvent(String eventId, String... values) {
            Log.i(TAG, "event " + eventId + " " + Arrays.toString(values));
        }

        public void startEvent(String eventId) {
            Log.i(TAG, "start " + eventId);
        }

        public void endEvent(String eventId) {
            Log.i(TAG, "end " + eventId);
        }
    }
}

package jonathanfinerty.once;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the "Once" library (jonathanfinerty.once), which no registry here serves. It keeps,
 * in memory, when each tag was last marked done, and answers whether that was within a time span.
 * Only the members the app calls: {@link #beenDone(long, String)} and {@link #markDone(String)}.
 */
public final class Once {

    private static final Map<String, Long> lastDone = new ConcurrentHashMap<>();

    private Once() {
    }

    /**
     * True when the tag was marked done within the last timeSpanInMillis milliseconds.
     */
    public static boolean beenDone(long timeSpanInMillis, String tag) {
        Long doneAt = lastDone.get(tag);
        return doneAt != null && SystemClock.elapsedRealtime() - doneAt < timeSpanInMillis;
    }

    public static void markDone(String tag) {
        lastDone.put(tag, SystemClock.elapsedRealtime());
    }
}

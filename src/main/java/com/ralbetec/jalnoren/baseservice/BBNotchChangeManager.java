/*
 * Keeps one shared list of listeners and passes them the safe insets each time notifyNotchChange
 * is called.
 */
package com.ralbetec.jalnoren.baseservice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners the notch (display cutout) insets whenever an activity measures them.
 */
public class BBNotchChangeManager {

    private static final BBNotchChangeManager INSTANCE = new BBNotchChangeManager();

    private final List<NotchChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static BBNotchChangeManager getInstance() {
        return INSTANCE;
    }

    public void addListener(NotchChangeListener listener) {
        // There is no duplicate check: a listener added twice is told twice, and one remove takes
        // out one copy.
        listeners.add(listener);
    }

    public void removeListener(NotchChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyNotchChange(int left, int top, int right, int bottom) {
        for (NotchChangeListener listener : listeners) {
            // Listeners receive the order left, right, top, bottom, not the caller's left, top,
            // right, bottom.
            listener.onNotchChange(left, right, top, bottom);
        }
    }

    public interface NotchChangeListener {
        void onNotchChange(int left, int right, int top, int bottom);
    }
}

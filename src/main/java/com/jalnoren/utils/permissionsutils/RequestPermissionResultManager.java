/*
 * A single shared instance keeps a list of listeners and passes each permission result to all of
 * them in the order they were added.
 */
package com.jalnoren.utils.permissionsutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the names of the permissions that the main activity asked for to the registered listeners.
 */
public class RequestPermissionResultManager {

    private static final RequestPermissionResultManager INSTANCE = new RequestPermissionResultManager();

    /**
     * Copy-on-write, so a listener can add or remove listeners during a dispatch, and the loop
     * runs over the list as it was when the dispatch began.
     */
    private final List<OnPermissionResultListener> listeners = new CopyOnWriteArrayList<>();

    public static RequestPermissionResultManager get() {
        return INSTANCE;
    }

    public void addListener(OnPermissionResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnPermissionResultListener listener) {
        listeners.remove(listener);
    }

    public void onRequestPermissionsResult(String[] permissions) {
        for (OnPermissionResultListener listener : listeners) {
            listener.onRequestPermissionsResult(permissions);
        }
    }

    public interface OnPermissionResultListener {
        void onRequestPermissionsResult(String[] permissions);
    }
}

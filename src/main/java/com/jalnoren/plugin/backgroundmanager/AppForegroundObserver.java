package com.jalnoren.plugin.backgroundmanager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The app's foreground tracking: the exit timer runs while the whole app is in the background.
 */
public class AppForegroundObserver implements LifecycleEventObserver {

    /**
     * Starts tracking; call on the main thread.
     */
    public static void register() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppForegroundObserver());
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            AppBackgroundHandler.start();
        } else if (event == Lifecycle.Event.ON_START) {
            AppBackgroundHandler.cancel();
        }
    }
}

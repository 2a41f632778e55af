package com.jalnoren.plugin.backgroundmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's foreground tracking: the exit timer runs while none of the app's activities is
 * started, that is while the whole app is in the background.
 */
public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            AppBackgroundHandler.cancel();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            AppBackgroundHandler.start();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

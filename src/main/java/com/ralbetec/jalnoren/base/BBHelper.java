package com.ralbetec.jalnoren.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jalnoren.app.App;

/**
 * Reads the application, the current activity and the process from App.
 */
public class BBHelper {

    public static Application getApplication() {
        return App.get();
    }

    public static Context getAppContext() {
        return App.get();
    }

    public static Activity getCurActivity() {
        App app = App.get();
        return app == null ? null : app.curActivity;
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainProcess() {
        App app = App.get();
        return app != null && app.getPackageName().equals(app.getProcessNameOfApp());
    }
}

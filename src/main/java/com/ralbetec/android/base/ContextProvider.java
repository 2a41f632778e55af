package com.ralbetec.android.base;

import android.content.Context;

import com.jalnoren.app.App;

/**
 * Reads the application context from App.
 */
public class ContextProvider {

    public static Context getAppContext() {
        return App.get();
    }
}

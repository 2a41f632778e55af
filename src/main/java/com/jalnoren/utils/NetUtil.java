/*
 * Reads the active network from the system connectivity service on each call; nothing is cached.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

/**
 * Network state.
 */
public class NetUtil {

    /** True when a network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isNetActive() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.jalnoren.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnoren.app.App;

/**
 * Questions about the app and other installed apps.
 */
public class ApkUtil {

    /** Shortest time between two accepted clicks, in milliseconds. */
    public static final long CLICK_INTERVAL = 1000L;

    /**
     * True when the app did not start afresh: its start-up did not run, or the system restored it
     * from a saved state into a new process.
     */
    public static boolean isNotNormalStart() {
        App app = App.get();
        return app == null || !app.isInitialized() || app.isRestoredStart();
    }

    /** The manifest meta-data IS_INTERNATIONAL_APP. */
    public static boolean isInternationalApp() {
        App app = App.get();
        return app != null && app.METADATA.getBoolean("IS_INTERNATIONAL_APP", false);
    }

    public static boolean isInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the click at time now comes too soon after the last accepted one (App.lastTime). */
    public static boolean clickLock(long now) {
        long last = App.get().lastTime;
        return now >= last && now - last < CLICK_INTERVAL;
    }

    /** Opens the url in the browser; flags are added to the intent. */
    public static void openBrowser(String url, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

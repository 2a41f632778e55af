package com.jalnoren.utils.deviceutils;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

/**
 * Device kinds.
 */
public class DeviceUtil {

    /** True on a foldable device: one with a hinge angle sensor. */
    public static boolean isFoldDevice() {
        return App.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }
}

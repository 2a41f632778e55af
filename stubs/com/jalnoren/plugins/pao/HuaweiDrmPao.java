/*
 * Stand-in for the Huawei DRM check (a licence check against Huawei's app store service). That
 * service cannot be reached here, so every check fails as an unlicensed copy does: the game main
 * activity closes. Only apps whose manifest meta-data IS_HUAWEI_DRM is true run the check.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.util.Log;

import com.jalnoren.app.App;

public class HuaweiDrmPao extends BasePao {

    private static final String TAG = "HuaweiDrm";

    public static void check() {
        Log.w(TAG, "licence check failed: no licence service");
        Activity main = App.get().mainActivity;
        if (main != null) {
            main.finish();
        }
    }
}

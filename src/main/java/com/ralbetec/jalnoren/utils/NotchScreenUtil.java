package com.ralbetec.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * The notch (display cutout) of the screen.
 */
public class NotchScreenUtil {

    /**
     * The largest safe inset of the display cutout of the context's activity (or the current
     * activity), in pixels; 0 without a notch.
     */
    public static float getNotchSize(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : BBHelper.getCurActivity();
        if (activity == null || activity.getWindow() == null) {
            return 0f;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0f;
        }
        return Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
    }
}

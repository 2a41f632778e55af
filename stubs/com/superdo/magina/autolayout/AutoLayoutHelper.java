/*
 * Stand-in for the auto-layout library (com.superdo.magina.autolayout), which is not published:
 * the screen scale of the design units that the shop views use, the called members only.
 */
package com.superdo.magina.autolayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoLayoutHelper {
    /** The design screen width that layouts are written in. */
    public static final float DESIGN_WIDTH = 1920f;

    public static float getScale() {
        return getScale(null);
    }

    /** Screen pixels per design unit: the screen width over the design width. */
    public static float getScale(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
    }
}

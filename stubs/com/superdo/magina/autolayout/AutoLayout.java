/*
 * Stand-in for the auto-layout library's screen facts: the screen size in pixels and the pixels of
 * one design unit (see AutoLayoutHelper).
 */
package com.superdo.magina.autolayout;

import android.content.res.Resources;

public class AutoLayout {
    public static int getPhoneWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getUnitSize() {
        return AutoLayoutHelper.getScale();
    }
}

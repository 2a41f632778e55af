/*
 * Stand-in for the auto-layout library's LinearLayout sizing helper (called members only).
 */
package com.superdo.magina.autolayout.util;

import android.view.View;

public class LayoutUtil {
    /** Sizes a child of a LinearLayout in design units: width, height, left, top, right, bottom. */
    public static void adapterView4LL(View view, float w, float h, float l, float t, float r, float b) {
        AutoLayoutUtil.INSTANCE.applyAutoLayout(view, w, h, l, t, r, b);
    }
}

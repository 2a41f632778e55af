/*
 * Stand-in for the auto-layout library's LinearLayout sizing and text size helper (called members only).
 */
package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class LayoutUtil {
    /** Sizes a child of a LinearLayout in design units: width, height, left, top, right, bottom. */
    public static void adapterView4LL(View view, float w, float h, float l, float t, float r, float b) {
        AutoLayoutUtil.INSTANCE.applyAutoLayout(view, w, h, l, t, r, b);
    }

    /** Sets a text's size in design units. */
    public static void adapterTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutUtil.INSTANCE.scaleSize(size));
    }
}

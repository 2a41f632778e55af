/*
 * Stand-in for the auto-layout library's LinearLayout sizing (LinearLayout, RelativeLayout, FrameLayout children) and text size helper (called members only).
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

    /** Sizes a child of a LinearLayout in design units. */
    public static void adapterView4LL(View view, float w, float h) {
        AutoLayoutUtil.INSTANCE.setViewSize(view, w, h);
    }

    /** Sizes a child of a RelativeLayout in design units. */
    public static void adapterView4RL(View view, float w, float h) {
        AutoLayoutUtil.INSTANCE.setViewSize(view, w, h);
    }

    /** Sizes a child of a FrameLayout in design units. */
    public static void adapterView4FL(View view, float w, float h) {
        AutoLayoutUtil.INSTANCE.setViewSize(view, w, h);
    }

    /** Sets a text's size in design units. */
    public static void adapterTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayoutUtil.INSTANCE.scaleSize(size));
    }
}

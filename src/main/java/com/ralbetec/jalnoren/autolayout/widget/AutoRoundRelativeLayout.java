package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that the dialogs use as their rounded main view.
 */
public class AutoRoundRelativeLayout extends RelativeLayout {
    public AutoRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

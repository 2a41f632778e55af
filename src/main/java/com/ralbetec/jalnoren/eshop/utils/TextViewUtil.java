package com.ralbetec.jalnoren.eshop.utils;

import android.widget.TextView;

public class TextViewUtil {
    /** The laid-out line count, or 1 before layout. */
    public static int getLineCount(TextView textView) {
        return textView.getLayout() == null ? 1 : textView.getLineCount();
    }
}

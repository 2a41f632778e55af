/*
 * Reports whether a view is shown on screen at its full size, by comparing its globally visible
 * rectangle with its own width and height.
 */
package com.ralbetec.jalnoren.subscribe2.util;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibilityHelper {
    public static boolean isFullyVisible(View view) {
        Rect rect = new Rect();
        boolean isFullyVisible = view.getGlobalVisibleRect(rect);
        int height = view.getHeight();
        int width = view.getWidth();

        return isFullyVisible && rect.height() == height && rect.width() == width;
    }
}

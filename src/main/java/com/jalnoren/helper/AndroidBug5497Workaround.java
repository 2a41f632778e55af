/*
 * Tracks the first child of the window's content frame and, on each global layout, sets that
 * child's height to the bottom of the visible window area, so the layout ends above a soft
 * keyboard. assist attaches the listener and clear detaches it.
 */
package com.jalnoren.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not shrink for the soft keyboard (Android issue 5497): this resizes the
 * content to the visible part of the window whenever the layout changes.
 */
public class AndroidBug5497Workaround {

    private View content;
    private int usableHeightPrevious;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::possiblyResizeChildOfContent;

    public void assist(View decorView) {
        FrameLayout frame = decorView.findViewById(android.R.id.content);
        if (frame == null || frame.getChildCount() == 0) {
            return;
        }
        // Detaches from any earlier content first, so calling assist twice never leaves two
        // listeners attached.
        clear();
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void clear() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            content = null;
        }
        usableHeightPrevious = 0;
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // Uses the visible bottom edge as the height: a keyboard covering 800 px of a 2000 px
        // window gives 1200.
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}

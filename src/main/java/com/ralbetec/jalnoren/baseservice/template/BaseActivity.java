/*
 * In onCreate the page either closes, when enable() is false, or calls initBase() and, when asked,
 * starts an orientation listener. updateNotch reads the display cutout's safe insets and passes
 * them both to onNotchUpdate and to BBNotchChangeManager's listeners. It runs when the window is
 * attached and on each quarter turn the listener sees. The system bars are hidden again on every
 * resume and every regained focus.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.WindowInsets;

import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.baseservice.BBNotchChangeManager;

/**
 * Base of the app's full-screen pages: initBase() builds the page in onCreate, the system bars are
 * hidden, and onNotchUpdate(left, top, right, bottom) receives the notch insets when the window is
 * attached and, with registerOrientationEventListener(), again when the device turns.
 */
public class BaseActivity extends Activity {

    private OrientationEventListener orientationEventListener;
    /**
     * -1 matches no Display rotation (0 to 3), so the first orientation event always refreshes the
     * notch.
     */
    private int lastRotation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before initBase means no orientation listener is created; onDestroy handles
        // that null.
        if (!enable()) {
            finish();
            return;
        }
        initBase();
        if (registerOrientationEventListener()) {
            orientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // onOrientationChanged fires for small tilts too. Comparing the display
                    // rotation lets only a real quarter turn, e.g. ROTATION_0 to ROTATION_90,
                    // trigger updateNotch.
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation != lastRotation) {
                        lastRotation = rotation;
                        updateNotch();
                    }
                }
            };
            // Where the sensor cannot detect orientation, the listener stays off and the notch is
            // read only on attach.
            if (orientationEventListener.canDetectOrientation()) {
                orientationEventListener.enable();
            }
        }
    }

    /** False when the page must not be built: it then closes, and subclasses skip their own set-up. */
    public boolean enable() {
        return true;
    }

    public void initBase() {
    }

    public boolean registerOrientationEventListener() {
        return false;
    }

    public void onNotchUpdate(int left, int top, int right, int bottom) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root window insets exist only once the decor view is attached, so this is the earliest
        // point at which the cutout can be read.
        updateNotch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIUtil.hideSystemBars(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UIUtil.hideSystemBars(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationEventListener != null) {
            // Stops the sensor listener so it no longer calls into a finished activity.
            orientationEventListener.disable();
        }
        super.onDestroy();
    }

    private void updateNotch() {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Null insets or no cutout leave all four values at 0.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            left = cutout.getSafeInsetLeft();
            top = cutout.getSafeInsetTop();
            right = cutout.getSafeInsetRight();
            bottom = cutout.getSafeInsetBottom();
        }
        // The page receives the insets before the manager's listeners do.
        onNotchUpdate(left, top, right, bottom);
        BBNotchChangeManager.getInstance().notifyNotchChange(left, top, right, bottom);
    }
}

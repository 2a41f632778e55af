/*
 * Both public methods give a view touch feedback by installing an OnTouchListener, and both play
 * the system click through the BBSoundUtil singleton on ACTION_DOWN. setClickScaleAndSound also
 * animates the view's scale down on press and back to 1 on release or cancel. Each listener
 * returns false, so the view's own touch handling, and with it the click, still runs.
 * setOnTouchListener replaces any earlier listener, so calling both methods on one view leaves
 * only the second in effect.
 */
package com.ralbetec.jalnoren.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for buttons: a click sound, and a press that shrinks the view.
 */
public class BBAnimatorUtil {

    /**
     * A pressed view shrinks to 90% of its size on both axes.
     */
    private static final float PRESSED_SCALE = 0.9f;
    /**
     * Both the shrink and the restore take 100 ms.
     */
    private static final long SCALE_DURATION = 100L;

    @SuppressLint("ClickableViewAccessibility")
    public static void setClickScaleAndSound(View view) {
        // A new listener is made for each view, although it keeps no state of its own.
        view.setOnTouchListener(new OnScaleAndSoundTouchListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setClickSound(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BBSoundUtil.get().playClickSound();
            }
            // Returning false leaves the event unconsumed, so the view still gets its click.
            return false;
        });
    }

    /** Shrinks the view while pressed and plays the click sound; the touch goes on to the view. */
    public static class OnScaleAndSoundTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    BBSoundUtil.get().playClickSound();
                    // The sound plays before the animation starts, at the moment of the press.
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(SCALE_DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL restores the size too, so a gesture taken over by a parent does not leave
                // the view shrunk.
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION).start();
                    break;
                // Moves fall here, so a finger dragged off the view keeps it shrunk until it is
                // lifted or the gesture is cancelled.
                default:
                    break;
            }
            return false;
        }
    }
}

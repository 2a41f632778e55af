package com.jalnoren.utils.frameanimation;

import android.content.res.TypedArray;
import android.widget.ImageView;

/**
 * Makes a FrameAnimation from an array resource of drawables.
 */
public class FrameAnimationFactory {

    /** The animation of the array's frames at fps frames a second, or null when the array is empty. */
    public static FrameAnimation create(ImageView imageView, int frameArrayRes, int fps) {
        TypedArray array = imageView.getResources().obtainTypedArray(frameArrayRes);
        try {
            int[] frames = new int[array.length()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = array.getResourceId(i, 0);
            }
            return frames.length == 0 ? null : new FrameAnimation(imageView, frames, fps);
        } finally {
            array.recycle();
        }
    }
}

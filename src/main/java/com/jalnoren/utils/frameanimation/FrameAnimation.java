/*
 * A Runnable on a main-looper Handler shows one frame and reposts itself every frameDuration
 * milliseconds while running is set. pause() clears the flag and removes the pending post, and
 * index keeps the position, so a later start() goes on from there. At the end, a one-shot
 * animation stops with onAnimationEnd, and a looping one wraps to the first frame with
 * onAnimationRepeat.
 */
package com.jalnoren.utils.frameanimation;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays drawable frames on an ImageView at a fixed rate, once or in a loop.
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frames;
    private final long frameDuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationListener animationListener;
    private boolean oneShot;
    private boolean running;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The end is noticed one tick after the last frame: with 3 frames at 100 ms, the
            // frames show at 0, 100 and 200 ms and a one-shot ends at 300 ms.
            if (index >= frames.length) {
                if (oneShot) {
                    running = false;
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                    return;
                }
                index = 0;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat();
                }
            }
            imageView.setImageResource(frames[index++]);
            handler.postDelayed(this, frameDuration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frames, int fps) {
        this.imageView = imageView;
        this.frames = frames;
        // Integer division with fps clamped to at least 1: 24 fps gives 41 ms a frame, and 0 or a
        // negative fps gives 1000 ms.
        this.frameDuration = 1000L / Math.max(1, fps);
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    /** Starts from the first frame, or goes on after pause(). */
    public void start() {
        // The running guard keeps a second start from posting a second chain of frames.
        if (running || frames.length == 0) {
            return;
        }
        if (index >= frames.length) {
            index = 0;
        }
        running = true;
        // Only a start from the first frame reports onAnimationStart; resuming mid-way does not.
        if (index == 0 && animationListener != null) {
            animationListener.onAnimationStart();
        }
        handler.post(nextFrame);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public void release() {
        pause();
        animationListener = null;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}

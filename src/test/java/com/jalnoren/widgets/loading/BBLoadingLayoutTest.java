package com.jalnoren.widgets.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The loading overlay's character loop: it stops when the overlay is hidden or detached. */
@RunWith(RobolectricTestRunner.class)
public class BBLoadingLayoutTest {

    /** Lets the given time pass frame by frame, as the animations see it on a device. */
    private static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void theLoopStopsWhenHiddenOrDetachedDuringTheExitStepAndRestartsWhenShown() {
        // Frames come only as the clock is moved, so a loop that never ends cannot hold up the
        // looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BBLoadingLayout loading = new BBLoadingLayout(activity);
        root.addView(loading);
        View background = loading.findViewById(R.id.loadingBgView);

        // The first character's frame has played by 450 ms and the exit step is running.
        loading.showLoading();
        idle(450);
        loading.hideLoading();
        idle(500);
        assertEquals(0f, background.getScaleX(), 0f);

        loading.showLoading();
        idle(300);
        assertTrue(background.getScaleX() > 0f);

        idle(150);
        root.removeView(loading);
        idle(500);
        assertEquals(0f, background.getScaleX(), 0f);
    }
}

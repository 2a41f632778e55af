/*
 * Builds TestNativeActivity with an optional TYPE_KEY extra, then counts the views in its
 * adContainer to see which ad layout was shown and when it was removed. The main looper is
 * advanced by hand to check the splash timing. The tests cover the splash, both native types with
 * and without a close view, and a launch with no type.
 */
package com.jalnoren.plugin.admanager.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalnoren.plugin.admanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestNativeActivityTest {

    /**
     * A null type leaves the extra off entirely rather than storing a value.
     */
    private ActivityController<TestNativeActivity> start(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestNativeActivity.class);
        if (type != null) {
            intent.putExtra(TestNativeActivity.TYPE_KEY, type);
        }
        return Robolectric.buildActivity(TestNativeActivity.class, intent).setup();
    }

    private static ViewGroup container(ActivityController<TestNativeActivity> controller) {
        return controller.get().findViewById(R.id.adContainer);
    }

    @Test
    public void splashStaysWhilePausedAndGoesAfterItsTime() {
        ActivityController<TestNativeActivity> controller = start(TestNativeActivity.TYPE_SPLASH);
        // A splash starts with one view in the container.
        assertEquals(1, container(controller).getChildCount());

        controller.pause();
        // While paused, ten seconds pass and the splash stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, container(controller).getChildCount());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After resuming, the splash is gone within five seconds.
        assertEquals(0, container(controller).getChildCount());
    }

    @Test
    public void nativeTypesFillTheContainerAndTheCloseViewEmptiesIt() {
        assertEquals(1, container(start(TestNativeActivity.TYPE_NATIVE)).getChildCount());

        ActivityController<TestNativeActivity> withClose = start(TestNativeActivity.TYPE_NATIVE_WITH_CLOSE);
        assertEquals(1, container(withClose).getChildCount());
        // Clicking the close view empties the container.
        withClose.get().findViewById(R.id.close).performClick();
        assertEquals(0, container(withClose).getChildCount());
    }

    @Test
    public void missingTypeLeavesTheContainerEmpty() {
        // With no type extra, nothing is added.
        assertEquals(0, container(start(null)).getChildCount());
    }
}

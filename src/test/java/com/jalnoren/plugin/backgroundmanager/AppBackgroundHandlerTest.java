/*
 * Routes RxJava's computation scheduler to a TestScheduler, so the exit timer moves only when the
 * test advances the clock, and runs new-thread work immediately. A plain Activity is moved between
 * foreground and background, and isFinishing shows whether the timer ended the app.
 */
package com.jalnoren.plugin.backgroundmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The exit timer as the app's foreground tracking drives it. */
@RunWith(RobolectricTestRunner.class)
public class AppBackgroundHandlerTest {

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        // Each computation timer now follows the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // New-thread work runs inline, so no thread is left running.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetClock() {
        // Stops any pending timer before the hooks are reset, so it cannot reach the next test.
        AppBackgroundHandler.cancel();
        RxJavaHooks.reset();
    }

    private static void toBackground(ActivityController<Activity> controller) {
        controller.pause().stop();
    }

    @Test
    public void twentyMinutesInTheBackgroundExitAndAReturnStartsTheCountAgain() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        toBackground(controller);
        // Nineteen minutes in the background are not enough to exit.
        clock.advanceTimeBy(19, TimeUnit.MINUTES);
        assertFalse(controller.get().isFinishing());

        // Coming back to the foreground stops the count.
        controller.restart().resume();
        // Time spent in the foreground does not count toward the exit.
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        assertFalse(controller.get().isFinishing());

        toBackground(controller);
        clock.advanceTimeBy(19, TimeUnit.MINUTES);
        assertFalse(controller.get().isFinishing());
        // The count starts again from zero, so the twentieth background minute finishes the
        // activity.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        assertTrue(controller.get().isFinishing());
    }
}

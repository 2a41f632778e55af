/*
 * Exercises the rate dialog activity under Robolectric. Tapping a star lights that many stars, and
 * after a delayed close the dialog either thanks the user by toast (three stars) or finishes
 * without a toast and ends the window chain step (five stars). The close button and the back key
 * both finish it, but only the close button stops the dialog from showing again. Before each test
 * the shared manager's link launch is cleared, the activity is built, the dialog is reopened in
 * forced mode, and the logs are cleared.
 */
package com.jalnoren.plugin.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.rate.manager.RateGuideManager;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.pao.RatePao;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The rate dialog screen: stars, close and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RateGuideActivityTest {

    /**
     * Star containers in order, so index i is star i+1; each container's second child is the lit
     * image.
     */
    private static final int[] STARS = {R.id.rl_rate_star0, R.id.rl_rate_star1, R.id.rl_rate_star2,
            R.id.rl_rate_star3, R.id.rl_rate_star4};

    private RateGuideActivity activity;

    @Before
    public void setUp() {
        // The manager is a singleton; finishing first drops any window-link state a previous test
        // left behind.
        RateGuideManager.getInstance().finishRateWindow();
        activity = Robolectric.buildActivity(RateGuideActivity.class).setup().get();
        // Opened for an entry, so that the dialog's events are reported.
        RateGuideManager.getInstance().showRateDialog("", "page", "entry", true);
        ShadowLog.clear();
    }

    @Test
    public void threeStarsFillThreeThankAndClose() {
        activity.findViewById(STARS[2]).performClick();

        for (int i = 0; i < STARS.length; i++) {
            // After tapping index 2, the lit images of stars 1 to 3 must be visible and those of
            // stars 4 and 5 invisible.
            View lit = ((RelativeLayout) activity.findViewById(STARS[i])).getChildAt(1);
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, lit.getVisibility());
        }
        // Tapping a star already counts as a choice, so canShowRate is false before the close
        // runs.
        assertFalse(RatePao.canShowRate());
        assertTrue(reported("click_start3"));
        // The activity stays open until the delayed close has run.
        assertFalse(activity.isFinishing());

        // The staggered animation (about 0.7 s), then 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.ate_btn_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveStarsAskGoogleForTheReviewAndClose() {
        List<String> windowEvents = new ArrayList<>();
        // Listens on the window chain's bus tag to capture what the dialog sends to the chain.
        Observable<String> bus = RxBus.get().register("StartWindowsLinksManger", String.class);
        bus.subscribe(windowEvents::add);
        // Marks the dialog as opened from a window link, so its end must be reported to the chain.
        assertTrue(RatePao.showRateDialogInWindowLinks("主页"));

        activity.findViewById(STARS[4]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Unregistered before the assertions, so a failing check does not leave this subscriber on
        // the shared bus.
        RxBus.get().unregister("StartWindowsLinksManger", bus);

        // Five stars hand over to the review, so no thanks toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(RatePao.canShowRate());
        // The review's end (the activity is not destroyed yet) ends the link step.
        assertEquals(List.of("finish_rate_window"), windowEvents);
    }

    @Test
    public void closeDisablesTheDialogButBackDoesNot() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(reported("onBackPressed"));
        // Back leaves the dialog able to show again.
        assertTrue(RatePao.canShowRate());

        // A second activity is needed because the first one is already finishing.
        RateGuideActivity other = Robolectric.buildActivity(RateGuideActivity.class).setup().get();
        other.findViewById(R.id.rl_rate_btn_close).performClick();
        assertTrue(other.isFinishing());
        assertTrue(reported("click_close"));
        assertFalse(RatePao.canShowRate());
    }

    /**
     * Looks only at logs under the AnalysisManager tag, where the dialog's events are written.
     */
    private static boolean reported(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalysisManager")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}

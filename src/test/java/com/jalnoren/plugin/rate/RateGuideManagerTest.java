/*
 * Tests the rate manager's entry points as called through RatePao. Each test listens on the window
 * chain's bus tag and checks which dialog launches, toasts, chain events and reports follow. The
 * cases are the normal calls, being offline, a guide already chosen with and without force, and an
 * already chosen guide opened from a link. Setup clears any link launch left on the singleton
 * manager, subscribes to the bus, builds a current activity and clears logs; teardown unregisters
 * the subscriber.
 */
package com.jalnoren.plugin.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugin.rate.manager.RateGuideManager;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.pao.RatePao;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * RatePao's calls through PluginRate (registered under "Rate" by the app's start) to
 * RateGuideManager, and the manager's branches: offline, forced, already chosen, from a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RateGuideManagerTest {

    /**
     * Collects each message posted on the window chain's bus tag during one test.
     */
    private final List<String> windowEvents = new ArrayList<>();
    private Observable<String> bus;
    private App app;

    @Before
    public void setUp() {
        app = App.get();
        // The manager is a process-wide singleton: clear a link launch left by another test.
        RateGuideManager.getInstance().finishRateWindow();
        // Registered for each test and removed in tearDown, so each test sees only its own chain
        // events.
        bus = RxBus.get().register("StartWindowsLinksManger", String.class);
        bus.subscribe(windowEvents::add);
        // The dialog starts from the current activity.
        Robolectric.buildActivity(Activity.class).setup();
        // Logs are cleared last, so reported() ignores anything written during setup.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        RxBus.get().unregister("StartWindowsLinksManger", bus);
    }

    @Test
    public void paoCallsReachThePluginAndOpenTheDialog() {
        // Fresh state: nothing chosen yet, so the dialog may show.
        assertTrue(RatePao.canShowRate());
        assertTrue(RatePao.showRateDialog("debug"));
        assertDialogStarted();
        // The three-argument form's return value is not checked; only the started intent is.
        RatePao.showRateDialog("debug", "page", "entry");
        assertDialogStarted();
        assertTrue(RatePao.showRateDialogInWindowLinks("主页"));
        assertDialogStarted();
        // Opened from a link: the window chain is told once, when the dialog ends.
        assertTrue(windowEvents.isEmpty());
        RateGuideManager.getInstance().finishRateWindow();
        // The second call adds nothing, so the list keeps a single event.
        RateGuideManager.getInstance().finishRateWindow();
        assertEquals(List.of("finish_rate_window"), windowEvents);
    }

    @Test
    public void offlineShowsTheToastOpensNothingAndEndsTheLinkStep() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertFalse(RatePao.showRateDialogInWindowLinks("主页"));
        // Idling runs anything posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.common_no_network_call_parent_tips), ShadowToast.getTextOfLatestToast());
        // Even offline the link step is ended, so the chain is released although no dialog opened.
        assertEquals(List.of("finish_rate_window"), windowEvents);
    }

    @Test
    public void alreadyChosenOpensNothingUnlessForced() {
        // Puts the guide in the already-chosen state, which canShowRate reflects at once.
        RateGuideManager.getInstance().disableRateGuide();
        assertFalse(RatePao.canShowRate());

        // With force false, a chosen guide opens nothing but still reports an event whose operate
        // field is 0.
        assertFalse(RatePao.showRateDialog("debug", "page", "entry", false));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(reported("\"operate\":\"0\""));

        // Force true opens the dialog despite the earlier choice.
        assertTrue(RatePao.showRateDialog("debug", "page", "entry", true));
        assertDialogStarted();
    }

    @Test
    public void alreadyChosenFromALinkEndsTheLinkStepAndReportsOnlyWithAnEntry() {
        // Puts the guide in the already-chosen state before the link call below.
        RateGuideManager.getInstance().closeRateGuide();

        assertFalse(RatePao.showRateDialogInWindowLinks("主页"));
        assertEquals(List.of("finish_rate_window"), windowEvents);
        // The link and simple forms give no entry, so nothing is reported.
        assertFalse(reported("already_show"));
    }

    private void assertDialogStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RateGuideActivity.class.getName(), intent.getComponent().getClassName());
        // The launch must carry FLAG_ACTIVITY_NEW_TASK; the bit is tested by masking the intent's
        // flags.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Looks only at logs under the AnalysisManager tag, where the manager's reports are written.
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

/*
 * Checks the rate plugin's network and review paths against a local stub server. A feedback post
 * and an internal review post must arrive as recorded request lines, and the in-app review must
 * log its end. A second test opens the rate debug page and clicks its three buttons by position.
 * Each test starts a stub server on a free port, points the app's server base url at it, and
 * clears the recorded feedback and the captured logs.
 */
package com.jalnoren.plugin.rate;

import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.plugin.rate.manager.GoogleReviewHelper;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.pao.RatePao;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.PageWidgetGroup;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import stubserver.StubServer;

/**
 * The in-app review, the feedback and internal-review posts to the feedback server, and the debug
 * page "评价" with its three buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RateFeedbackTest {

    private StubServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, StubServer.DEFAULT_DATA_DIR);
        // RECEIVED_FEEDBACK is static and shared, so it is emptied before each test; the
        // index-based reads below rely on it starting empty.
        StubServer.RECEIVED_FEEDBACK.clear();
        App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after the home activity is built, so logged() sees only messages from the test
        // itself.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackAndReviewReachTheServer() throws InterruptedException {
        RatePao.postFeedback("settings", "home", "too hard");
        // Posting is asynchronous, so the test idles until the server has recorded a line.
        idleUntil(() -> !StubServer.RECEIVED_FEEDBACK.isEmpty());
        // The expected record shows its shape: the request path, a space, then the sent fields as
        // key=value pairs joined with ampersands.
        assertEquals("/rate/feedback source=settings&page=home&content=too hard", StubServer.RECEIVED_FEEDBACK.get(0));

        List<Integer> codes = new ArrayList<>();
        // The observer only collects the status code of a successful response.
        new GoogleReviewHelper().submitInternalReview("fine", new BBResponseObserver<BaseRespBean<?>>() {
            @Override
            public void onSuccess(Response<BaseRespBean<?>> response) {
                codes.add(response.code());
            }
        });
        idleUntil(() -> !codes.isEmpty());
        assertEquals(List.of(200), codes);
        // Index 1, because the feedback post above took index 0.
        assertEquals("/rate/review content=fine", StubServer.RECEIVED_FEEDBACK.get(1));

        // The in-app review runs over the current activity and reports its end.
        RatePao.googleRateInApp("home", "level1");
        // A single idle of the main looper is expected to carry the review flow to its end log.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("showInAppReview: done"));
    }

    @Test
    public void debugPageButtonsWork() throws InterruptedException {
        // The debug pages are registered through home page creation, so this has to come before
        // the search.
        AppModuleManager.get().onHomePageCreate(home, null);
        PageWidgetGroup page = null;
        for (PageWidgetGroup each : DebugSystemManager.getInstance().getPages()) {
            if (each.getTitle().equals("评价")) {
                page = each;
            }
        }
        // If no title matched, page is still null and this line fails the test.
        List<WidgetButton> buttons = page.getWidgets();
        assertEquals(3, buttons.size());

        // Buttons are addressed by position, so this test depends on the order in which the page
        // adds them.
        buttons.get(0).onClick();
        assertEquals(RateGuideActivity.class.getName(),
                shadowOf(App.get()).getNextStartedActivity().getComponent().getClassName());

        buttons.get(1).onClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("展示完成"));

        buttons.get(2).onClick();
        // The internal review goes over the network, so the test waits for its completion log
        // before checking the success log and the recorded body.
        idleUntil(() -> logged("提交内部评完成"));
        assertTrue(logged("提交内部评论成功"));
        // Index 0 holds because setUp cleared the record and this test posts nothing else.
        assertEquals("/rate/review content=debug test", StubServer.RECEIVED_FEEDBACK.get(0));
    }

    /**
     * Matches any captured message, under any tag, that contains the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

}

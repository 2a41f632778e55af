/*
 * Drives ShoppingWebViewActivity under Robolectric, always starting it through its static
 * toActivity and rebuilding it from the intent that call recorded. The page's WebView is child 0
 * of commonWebView, and the loading view appears as child 1 once a page starts. The tests work the
 * page through the WebView shadow and its captured clients: load URL and headers, the loading
 * view, back navigation, the close report to the game, reloads on login, file-chooser results and
 * lifecycle forwarding. Every controller is remembered so that teardown can destroy any page a
 * test left alive.
 */
package com.jalnoren.base.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.baseservice.R;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.PluginActivity;
import com.ralbetec.jalnoren.account.base.AccountCallback;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShoppingWebViewActivityTest {

    /**
     * Every page opens this URL, and the tests assert it as the last one loaded.
     */
    private static final String URL = "https://shop.test/home";

    /**
     * Filled by start and emptied by nothing. destroyPages walks it after each test.
     */
    private final List<ActivityController<ShoppingWebViewActivity>> controllers = new ArrayList<>();

    /**
     * toActivity takes no context and starts the page itself. The test reads that intent back from
     * the application shadow, and setup() then runs create, start and resume on it. isLandscape
     * picks the sensor orientation, and isAddHeader decides whether loadUrl gets extra headers.
     */
    private ActivityController<ShoppingWebViewActivity> start(boolean isLandscape, boolean isAddHeader) {
        ShoppingWebViewActivity.toActivity(URL, isLandscape, isAddHeader);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ShoppingWebViewActivity> controller = Robolectric.buildActivity(ShoppingWebViewActivity.class, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /**
     * Destroys the pages a test left open, so that their account listeners are gone.
     */
    @After
    public void destroyPages() {
        for (ActivityController<ShoppingWebViewActivity> controller : controllers) {
            // Skips pages a test has already destroyed, such as the ones in the login and
            // lifecycle tests.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static WebView webViewOf(ShoppingWebViewActivity activity) {
        // Relies on the WebView being the first child of commonWebView.
        return (WebView) activity.commonWebView.getChildAt(0);
    }

    @Test
    public void toActivityOpensTheUrlWithHeaderAndOrientation() {
        ShoppingWebViewActivity landscape = start(true, true).get();
        Intent intent = landscape.getIntent();
        assertEquals(ShoppingWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page is started outside any activity, so its intent must carry NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
        ShadowWebView shadowWebView = shadowOf(webViewOf(landscape));
        assertEquals(URL, shadowWebView.getLastLoadedUrl());
        // These are the extra headers passed with the last loadUrl call.
        Map<String, String> headers = shadowWebView.getLastAdditionalHttpHeaders();
        assertEquals(landscape.getPackageName(), headers.get(CommonWebView.HEADER_APP_PACKAGE));
        // The version header must equal this exact string, the app version the page reports.
        assertEquals("8.73.11.00", headers.get(CommonWebView.HEADER_APP_VERSION));

        ShoppingWebViewActivity portrait = start(false, false).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, portrait.getRequestedOrientation());
        assertEquals(URL, shadowOf(webViewOf(portrait)).getLastLoadedUrl());
        // Without the header flag, loadUrl is called with no headers, so the shadow records none.
        assertNull(shadowOf(webViewOf(portrait)).getLastAdditionalHttpHeaders());
    }

    @Test
    public void loadingViewShowsWhileThePageLoads() {
        ShoppingWebViewActivity activity = start(false, false).get();
        WebView webView = webViewOf(activity);
        // The Robolectric WebView loads nothing, so the client's callbacks are called by hand.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);

        // Starting a page adds the loading view next to the WebView.
        assertEquals(2, activity.commonWebView.getChildCount());
        View loadingView = activity.commonWebView.getChildAt(1);
        assertEquals(View.VISIBLE, loadingView.getVisibility());
        ImageView ivIcon = loadingView.findViewById(R.id.ivIcon);
        // Glide keeps the gif request on its target view.
        assertNotNull(ivIcon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        // Finishing hides the loading view but keeps it in place, so the child count stays at 2.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, loadingView.getVisibility());
    }

    @Test
    public void backStepsThroughHistoryAndEveryCloseReportsToTheGame() {
        // The game activity must exist before the page closes so that it can record the close
        // callback; idling runs the work it posts while starting.
        PluginActivity game = Robolectric.buildActivity(PluginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears anything the game started, so start() picks up the shopping page's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ShoppingWebViewActivity activity = start(false, false).get();
        WebView webView = webViewOf(activity);
        // With history, back steps the WebView back once and keeps the page open.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, back finishes the page.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Robolectric finishes a page on back without calling its finish(), so the report is seen
        // through the page closing its own window.
        ShoppingWebViewActivity closedByPage = start(false, false).get();
        WebView pageWebView = webViewOf(closedByPage);
        // A page closing its own window finishes the activity the same way back does.
        shadowOf(pageWebView).getWebChromeClient().onCloseWindow(pageWebView);
        assertTrue(closedByPage.isFinishing());
        // The game has recorded exactly one callback, in this form.
        assertEquals(Arrays.asList("ShoppingMallCallback close"), game.getEngineView().getGameCallbacks());
    }

    @Test
    public void freshLoginLoadsTheStoredUrlOnceElseReloads() {
        // Started with headers, so the stored URL is loaded with headers too.
        ActivityController<ShoppingWebViewActivity> controller = start(false, true);
        WebView webView = webViewOf(controller.get());
        // Nothing in the app writes LOGIN_GOTOURL; it goes straight into SpUtil's preferences.
        App.get().getSharedPreferences(App.get().getPackageName() + "_sp", Context.MODE_PRIVATE)
                .edit().putString("LOGIN_GOTOURL", "https://shop.test/after-login").apply();

        AccountManager.setLogin(false);
        // A report through AccountCallback while AccountManager still says logged out loads
        // nothing new.
        AccountCallback.INSTANCE.loginStateChange(true, false);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The switch to logged in loads the stored URL.
        AccountManager.setLogin(true);
        assertEquals("https://shop.test/after-login", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getLastAdditionalHttpHeaders());
        // The stored URL is cleared to "" after use, so it is loaded only once.
        assertEquals("", SpUtil.getString("LOGIN_GOTOURL", ""));

        AccountManager.setLogin(false);
        // A second login finds no stored URL and reloads the current page once.
        AccountManager.setLogin(true);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // After destroy, logins no longer reach this page, so the reload count stays at 1.
        controller.pause().stop().destroy();
        AccountManager.setLogin(false);
        AccountManager.setLogin(true);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void lifecycleAndActivityResultsReachTheWebView() {
        ActivityController<ShoppingWebViewActivity> controller = start(false, false);
        ShoppingWebViewActivity activity = controller.get();
        WebView webView = webViewOf(activity);
        // A one-slot array lets the lambda store the result it is given.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
        // true means the page has taken the callback and started the chooser for a result.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new FileChooserParams(chooser)));

        Uri file = Uri.parse("content://files/1");
        // Feeds back the very intent the page started, with RESULT_OK and a URI; the page passes
        // it to the callback as a one-element array.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        // setup() has already resumed the activity, and the page forwarded that to the WebView.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        // Pausing an already-paused page here only leads into stop and destroy; destroy must reach
        // the WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    /**
     * WebChromeClient.FileChooserParams is abstract, so this minimal version opens one file of any
     * type, and createIntent returns the intent the test supplies.
     */
    private static class FileChooserParams extends WebChromeClient.FileChooserParams {
        private final Intent intent;

        FileChooserParams(Intent intent) {
            this.intent = intent;
        }

        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[0];
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return intent;
        }
    }
}

/*
 * Opens the shop the way the game does, on top of a freshly built main activity, and checks
 * loading, errors, closing, insets, the VIP purchase path, scrolling, gesture hints, network
 * refreshes, tab trimming and the domestic banner. Each test gets its own StubServer on a free
 * port, and startShopServer also clears the product cache and the last-click time, since both are
 * static and would otherwise leak between tests. openShop builds the activity from the intent that
 * EshopActivity.start queued, and openLoaded waits for the list adapter and lays the window out so
 * rows exist. The static helpers are shared with other test classes. Tests that change metadata or
 * server endpoints put them back in finally blocks.
 */
package com.ralbetec.jalnoren.eshop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.config.ConfigManager;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.shop.manager.PurchaseManagerTest;
import com.ralbetec.jalnoren.PluginActivity;
import com.ralbetec.jalnoren.baseservice.BBNotchChangeManager;
import com.ralbetec.jalnoren.eshop.bean.EshopConfigBean;
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache;
import com.ralbetec.jalnoren.eshop.page.shop.EshopActivity;
import com.ralbetec.jalnoren.eshop.page.shop.view.CommonGoodsView;
import com.ralbetec.jalnoren.eshop.page.shop.view.FootView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.jalnoren.app.App;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView;
import com.ralbetec.jalnoren.eshop.page.shop.view.LoadingLayout;
import com.ralbetec.jalnoren.subscribe2.ui.activity.SubscribeActivity;
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeResultDialog;
import com.ralbetec.jalnoren.utils.RxBus;

import stubserver.StubServer;

import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 1280 × 600 dp landscape screen on API 35, which decides how the shop's rows lay out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w1280dp-h600dp-land")
public class EshopActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before any activity is built, so the first load already reaches
        // it.
        server = startShopServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by open, so that tests can later drive the shop's lifecycle, e.g. destroy it.
     */
    private ActivityController<EshopActivity> controller;

    private EshopActivity open() {
        controller = openShop();
        return controller.get();
    }

    /** Starts the main activity, then the shop on it as the game does, with the app's own ShopCallback. */
    static ActivityController<EshopActivity> openShop() {
        // The main activity is built first; gameCalls later reads the game calls from the engine
        // view of App's main activity.
        PluginActivity main = Robolectric.buildActivity(PluginActivity.class).setup().get();
        EshopConfigBean bean = new EshopConfigBean();
        bean.setPropsTotalNum(4);
        // Sets a total of 4 props, which the first test reads back, and a free-try entry for goods
        // 110.
        bean.setGameFreeConfig("{\"110\":{\"freeType\":1,\"propsNum\":2}}");
        EshopActivity.Companion.start(main, bean);
        // start only queues the intent, so the activity is built here from that intent.
        return Robolectric.buildActivity(EshopActivity.class, started(EshopActivity.class)).setup();
    }

    /** The intent of the next started activity of this type, the others skipped. */
    static Intent started(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(App.get()).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The calls the app sent to the game, as the game engine stand-in keeps them. */
    static List<String> gameCalls() {
        // The main activity App holds must be a PluginActivity, as openShop makes it.
        return ((PluginActivity) App.get().mainActivity).getEngineView().getGameCallbacks();
    }

    /** Starts the stub server with the shop's data and points the app at it. */
    static StubServer startShopServer() throws IOException, ReflectiveOperationException {
        StubServer server = StubServer.start(0, StubServer.DEFAULT_DATA_DIR);
        App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
        // Emptied so each test loads the home page from the server and does not reuse earlier
        // data.
        ProductDetailCache.getInstance().clear();
        // Forgets the last click, as the test clock starts again in each test.
        java.lang.reflect.Field field = com.ralbetec.jalnoren.eshop.utils.CommonUtil.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        // With -1000, a click at clock time 0 already lies 1000 ms after the recorded one.
        field.setLong(null, -1000L);
        return server;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Collects matches depth-first with the root first, adding to and returning the caller's list.
     */
    static <T extends View> List<T> findAll(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private EshopActivity openLoaded() throws Exception {
        EshopActivity activity = open();
        // The adapter is only set once the home data has arrived, so its presence marks the end of
        // loading.
        idleUntil(() -> list(activity).getAdapter() != null);
        layout(activity, 600);
        return activity;
    }

    private static void layout(EshopActivity activity, int height) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at 1920 × height pixels makes the RecyclerView create its rows,
        // which the tests then inspect.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, height);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in depth-first order; at least one must exist, or get(0) throws.
        return findAll(root, type, new ArrayList<>()).get(0);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info reads as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Opens a fresh loaded shop for each call, closes it through the given action, destroys it and
     * returns the game calls as they stand.
     */
    private List<String> closeShop(java.util.function.Consumer<EshopActivity> close) throws Exception {
        EshopActivity activity = openLoaded();
        idleFor(1000);
        close.accept(activity);
        idleFor(1000);
        controller.pause().stop().destroy();
        return gameCalls();
    }

    private static RecyclerView list(EshopActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void openingLoadsTheGoodsPageIntoRows() throws Exception {
        EshopActivity activity = open();
        assertEquals(4, FreeTryManager.getInstance().getPropsTotalNum());
        idleUntil(() -> list(activity).getAdapter() != null);
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 20000);
        // Three tabs put the navigation row in place of the banner; the empty tab is dropped.
        assertTrue(rv.getChildAt(0) instanceof GoodsNavigationView);
        assertEquals(3, ProductDetailCache.getInstance().getCachedData().getAreaData().get(0).getAreaTab().size());
        assertTrue(rv.getChildAt(1) instanceof CommonGoodsView);
        assertTrue(rv.getChildAt(rv.getChildCount() - 1) instanceof FootView);
        // Loading sends exactly one game call, the user-info sync with 0 and an empty text.
        assertEquals(List.of("synUserInfo 0 "), gameCalls());
        assertTrue(server.requests().toString().contains("eshop/home"));
    }

    @Test
    public void offlineShowsTheErrorAndRetryLoads() throws Exception {
        setOnline(false);
        EshopActivity activity = open();
        ErrorLayout error = find(activity.getWindow().getDecorView(), ErrorLayout.class);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Offline, the shop shows its error without even requesting the home page.
        assertFalse(server.requests().toString().contains("eshop/home"));
        setOnline(true);
        idleFor(1000);
        activity.findViewById(R.id.error_retry_btn).performClick();
        // The retry click hides the error at once, before the reload finishes.
        assertEquals(View.GONE, error.getVisibility());
        idleUntil(() -> list(activity).getAdapter() != null);
        idleFor(1000);
        // After the reload the loading overlay is gone again.
        assertEquals(View.GONE, find(activity.getWindow().getDecorView(), LoadingLayout.class).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        // With the server stopped, the home request fails instead of answering.
        server.stop();
        EshopActivity activity = open();
        ErrorLayout error = find(activity.getWindow().getDecorView(), ErrorLayout.class);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(activity.getWindow().getDecorView(), LoadingLayout.class).getVisibility());
    }

    @Test
    public void eachCloseReportsItsType() throws Exception {
        // Each way out reports its own code: back gives 4, button_close 0, closeButton 2 and the
        // error layout's close button -1.
        assertTrue(closeShop(a -> a.onBackPressed()).contains("onCloseShop 4 false"));
        assertTrue(closeShop(a -> a.findViewById(R.id.button_close).performClick()).contains("onCloseShop 0 false"));
        List<String> calls = closeShop(a -> a.findViewById(R.id.closeButton).performClick());
        assertTrue(calls.contains("onCloseShop 2 false"));
        // The closeButton path also syncs the user info with code 1 and a text.
        assertTrue(calls.contains("synUserInfo 1 退出内购商城"));
        assertTrue(closeShop(a -> a.findViewById(R.id.error_close_btn).performClick()).contains("onCloseShop -1 false"));
    }

    @Test
    public void aClosedShopsHeaderTakesNoMoreInsets() throws Exception {
        EshopActivity activity = openLoaded();
        ViewGroup.MarginLayoutParams close = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.button_close).getLayoutParams();
        BBNotchChangeManager.getInstance().notifyNotchChange(60, 0, 0, 0);
        // A 60 pixel left inset becomes the close button's left margin.
        assertEquals(60, close.leftMargin);
        controller.pause().stop().destroy();
        BBNotchChangeManager.getInstance().notifyNotchChange(90, 0, 0, 0);
        // After the shop is destroyed, a 90 pixel inset leaves the margin at 60, so the closed
        // shop no longer listens.
        assertEquals(60, close.leftMargin);
    }

    @Test
    public void aNonMemberPaysAPlanFromTheVipButtonAfterTheParentCheck() throws Exception {
        EshopActivity activity = openLoaded();
        assertFalse(BBPayHelper.isMembers());
        View vip = activity.findViewById(R.id.button_vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        idleFor(100);
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, started(SubscribeActivity.class)).setup().get();
        // The plans are loaded asynchronously, so the pay button is only pressed once the plan
        // views exist.
        idleUntil(() -> ((ViewGroup) page.findViewById(R.id.layout_plans)).getChildCount() > 0);
        page.findViewById(R.id.btn_pay).performClick();
        idleFor(100);
        // Before the parent check is answered, payment has not run and no result dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SubscribeResultDialog);
        PurchaseManagerTest.answerParentCheck(true);
        // Billing answers unpaid: the plan's payment ran and failed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscribeResultDialog);
    }

    @Test
    public void scrollingShowsToTopAndTheVipBar() throws Exception {
        EshopActivity activity = openLoaded();
        RecyclerView rv = list(activity);
        View toTop = activity.findViewById(R.id.button_to_top);
        View vipBar = activity.findViewById(R.id.bottom_view);
        assertEquals(View.GONE, vipBar.getVisibility());
        // Scrolling by the first row's height moves it out of view; 20 rounds of 100 ms, each
        // followed by a new layout, let the smooth scroll run to its end.
        rv.smoothScrollBy(0, rv.getChildAt(0).getHeight());
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            layout(activity, 600);
        }
        // Both the to-top button and the VIP bar appear once the list has left its top.
        assertEquals(View.VISIBLE, toTop.getVisibility());
        assertEquals(View.VISIBLE, vipBar.getVisibility());
        idleFor(1000);
        toTop.performClick();
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            layout(activity, 600);
        }
        // After scrolling back to the top, the to-top button hides again.
        assertEquals(View.GONE, toTop.getVisibility());
    }

    @Test
    public void quietSpellsShowEachGestureHintOnce() throws Exception {
        // Removing both keys makes each hint count as never shown.
        SpUtil.getInstance().remove("HORIZONTAL_GESTURE_KEY");
        SpUtil.getInstance().remove("VERTICAL_GESTURE_KEY");
        EshopActivity activity = openLoaded();
        View hand = activity.findViewById(R.id.gesture_hand);
        View arrows = activity.findViewById(R.id.gesture_hint);
        // 5100 ms without touches counts as a quiet spell and shows a hint.
        idleFor(5100);
        // The navigation row under the hint point swipes sideways, so the hand shows first.
        assertEquals(View.VISIBLE, hand.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A touch at (10, 10) ends the hint; the event is sent through the window callback, as a
        // device delivers it.
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(100);
        assertEquals(View.GONE, hand.getVisibility());
        idleFor(5100);
        // The next quiet spell shows the vertical arrows, since the hand was already shown.
        assertEquals(View.VISIBLE, arrows.getVisibility());
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(5100);
        assertEquals(View.GONE, hand.getVisibility());
        // With both hints shown once, a further quiet spell shows neither.
        assertEquals(View.GONE, arrows.getVisibility());
    }

    @Test
    public void aNetworkChangeRefreshesTheTiles() throws Exception {
        openLoaded();
        List<String> keys = new ArrayList<>();
        RxBus.get().register(ShopManager.REFRESH_TAG, Action.class).subscribe(a -> keys.add(a.getKey()));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        // Online, a connectivity broadcast sends a refresh action with the network-change key.
        assertTrue(keys.contains("KEY_REFRESH_ITEM_WHEN_NET_CHANGE"));
        keys.clear();
        setOnline(false);
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        // Offline, the same broadcast sends no refresh.
        assertTrue(keys.isEmpty());
    }

    @Test
    public void tabsAreTrimmedToSixWithData() throws Exception {
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Builds 8 tabs, t0 to t7, where only t2 has an empty data list.
            tabs.append(i == 0 ? "" : ",").append("{\"areaTabID\":\"t").append(i).append("\",\"data\":")
                    .append(i == 2 ? "[]" : "[{\"goodsId\":\"103\"}]").append("}");
        }
        // The second area has one empty tab, which must stay.
        String page = "{\"areaData\":[{\"viewTypeCode\":0,\"areaTab\":[" + tabs + "]},{\"viewTypeCode\":0,\"areaTab\":[{\"data\":[]}]}]}";
        // ENDPOINTS is a shared static map, so the override is removed in finally.
        StubServer.ENDPOINTS.put("/eshop/home", (dir, uri, body) -> page);
        try {
            openLoaded();
            List<?> first = ProductDetailCache.getInstance().getCachedData().getAreaData().get(0).getAreaTab();
            // Dropping the empty t2 leaves 7 tabs, and the row then keeps 6.
            assertEquals(6, first.size());
            // Only the first navigation row is trimmed.
            assertEquals(1, ProductDetailCache.getInstance().getCachedData().getAreaData().get(1).getAreaTab().size());
        } finally {
            StubServer.ENDPOINTS.remove("/eshop/home");
        }
    }

    @Test
    public void theDomesticPageShowsTheBannerCarousel() throws Exception {
        // Without a navigation row of three tabs the banner stays; the domestic app loads through load().
        StubServer.ENDPOINTS.put("/eshop/home", (dir, uri, body) ->
                "{\"areaData\":[{\"viewTypeCode\":1,\"goodsData\":[{\"goodsId\":\"101\"},{\"goodsId\":\"102\"}]}]}");
        // Marks the app as domestic for this test; it is set back to international in finally.
        App.get().METADATA.putBoolean("IS_INTERNATIONAL_APP", false);
        try {
            EshopActivity activity = openLoaded();
            GoodsBannerView banner = find(activity.getWindow().getDecorView(), GoodsBannerView.class);
            ViewPager pager = banner.findViewById(R.id.banner_image);
            // Two goods give two indicator dots.
            assertEquals(2, ((ViewGroup) banner.findViewById(R.id.banner_indicator)).getChildCount());
            // The window focus change makes the carousel turn.
            controller.windowFocusChanged(true);
            int page = pager.getCurrentItem();
            Thread.sleep(4500);
            idleFor(700);
            // Both 4.5 s of real time and 700 ms of looper time pass, and the pager has then moved
            // exactly one page.
            assertEquals(page + 1, pager.getCurrentItem());
        } finally {
            App.get().METADATA.putBoolean("IS_INTERNATIONAL_APP", true);
            StubServer.ENDPOINTS.remove("/eshop/home");
        }
    }
}

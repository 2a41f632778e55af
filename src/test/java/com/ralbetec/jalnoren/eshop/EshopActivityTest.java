package com.ralbetec.jalnoren.eshop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jalnoren.app.App;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView;
import com.ralbetec.jalnoren.eshop.page.shop.view.LoadingLayout;
import com.ralbetec.jalnoren.utils.RxBus;

import stubserver.StubServer;

import static com.ralbetec.jalnoren.eshop.RecordingShopCallback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EshopActivityTest {
    private StubServer server;
    private final RecordingShopCallback callback = new RecordingShopCallback();

    @Before
    public void setUp() throws Exception {
        server = RecordingShopCallback.startShopServer();
        ShopManager.callback = callback;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<EshopActivity> controller;

    private EshopActivity open() {
        Intent intent = new Intent().putExtra(EshopActivity.EXTRA_PROPS_TOTAL_NUM, 4)
                .putExtra(EshopActivity.EXTRA_GAME_FREE_CONFIG, "{\"110\":{\"freeType\":1,\"propsNum\":2}}");
        controller = Robolectric.buildActivity(EshopActivity.class, intent).setup();
        return controller.get();
    }

    private EshopActivity openLoaded() throws Exception {
        EshopActivity activity = open();
        idleUntil(() -> list(activity).getAdapter() != null);
        layout(activity, 600);
        return activity;
    }

    private static void layout(EshopActivity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, height);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return RecordingShopCallback.findAll(root, type, new ArrayList<>()).get(0);
    }

    private static void idleFor(long millis) {
        RecordingShopCallback.idle(millis);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private List<String> closeShop(java.util.function.Consumer<EshopActivity> close) throws Exception {
        EshopActivity activity = openLoaded();
        callback.calls.clear();
        idleFor(1000);
        close.accept(activity);
        idleFor(1000);
        controller.pause().stop().destroy();
        return new ArrayList<>(callback.calls);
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
        assertEquals(Arrays.asList("synUserInfo 0"), callback.calls);
        assertTrue(server.requests().toString().contains("eshop/home"));
    }

    @Test
    public void offlineShowsTheErrorAndRetryLoads() throws Exception {
        setOnline(false);
        EshopActivity activity = open();
        ErrorLayout error = find(activity.getWindow().getDecorView(), ErrorLayout.class);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(server.requests().toString().contains("eshop/home"));
        setOnline(true);
        idleFor(1000);
        activity.findViewById(R.id.error_retry_btn).performClick();
        assertEquals(View.GONE, error.getVisibility());
        idleUntil(() -> list(activity).getAdapter() != null);
        idleFor(1000);
        assertEquals(View.GONE, find(activity.getWindow().getDecorView(), LoadingLayout.class).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        server.stop();
        EshopActivity activity = open();
        ErrorLayout error = find(activity.getWindow().getDecorView(), ErrorLayout.class);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(activity.getWindow().getDecorView(), LoadingLayout.class).getVisibility());
    }

    @Test
    public void eachCloseReportsItsType() throws Exception {
        assertTrue(closeShop(a -> a.onBackPressed()).contains("onCloseShop 4"));
        assertTrue(closeShop(a -> a.findViewById(R.id.button_close).performClick()).contains("onCloseShop 0"));
        List<String> calls = closeShop(a -> {
            a.findViewById(R.id.closeButton).performClick();
        });
        assertTrue(calls.contains("onCloseShop 2"));
        assertTrue(calls.contains("synUserInfo 1"));
        assertTrue(closeShop(a -> a.findViewById(R.id.error_close_btn).performClick()).contains("onCloseShop -1"));
    }

    @Test
    public void scrollingShowsToTopAndTheVipBar() throws Exception {
        EshopActivity activity = openLoaded();
        RecyclerView rv = list(activity);
        View toTop = activity.findViewById(R.id.button_to_top);
        View vipBar = activity.findViewById(R.id.bottom_view);
        assertEquals(View.GONE, vipBar.getVisibility());
        rv.smoothScrollBy(0, rv.getChildAt(0).getHeight());
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            layout(activity, 600);
        }
        assertEquals(View.VISIBLE, toTop.getVisibility());
        assertEquals(View.VISIBLE, vipBar.getVisibility());
        idleFor(1000);
        toTop.performClick();
        for (int i = 0; i < 20; i++) {
            idleFor(100);
            layout(activity, 600);
        }
        assertEquals(View.GONE, toTop.getVisibility());
    }

    @Test
    public void quietSpellsShowEachGestureHintOnce() throws Exception {
        SpUtil.getInstance().remove("HORIZONTAL_GESTURE_KEY");
        SpUtil.getInstance().remove("VERTICAL_GESTURE_KEY");
        EshopActivity activity = openLoaded();
        View hand = activity.findViewById(R.id.gesture_hand);
        View arrows = activity.findViewById(R.id.gesture_hint);
        idleFor(5100);
        // The navigation row under the hint point swipes sideways, so the hand shows first.
        assertEquals(View.VISIBLE, hand.getVisibility());
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(100);
        assertEquals(View.GONE, hand.getVisibility());
        idleFor(5100);
        assertEquals(View.VISIBLE, arrows.getVisibility());
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(5100);
        assertEquals(View.GONE, hand.getVisibility());
        assertEquals(View.GONE, arrows.getVisibility());
    }

    @Test
    public void aNetworkChangeRefreshesTheTiles() throws Exception {
        openLoaded();
        List<String> keys = new ArrayList<>();
        RxBus.get().register(ShopManager.REFRESH_TAG, Action.class).subscribe(a -> keys.add(a.getKey()));
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertTrue(keys.contains("KEY_REFRESH_ITEM_WHEN_NET_CHANGE"));
        keys.clear();
        setOnline(false);
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertTrue(keys.isEmpty());
    }

    @Test
    public void tabsAreTrimmedToSixWithData() throws Exception {
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            tabs.append(i == 0 ? "" : ",").append("{\"areaTabID\":\"t").append(i).append("\",\"data\":")
                    .append(i == 2 ? "[]" : "[{\"goodsId\":\"103\"}]").append("}");
        }
        String page = "{\"areaData\":[{\"viewTypeCode\":0,\"areaTab\":[" + tabs + "]},{\"viewTypeCode\":0,\"areaTab\":[{\"data\":[]}]}]}";
        StubServer.ENDPOINTS.put("/eshop/home", (dir, uri, body) -> page);
        try {
            openLoaded();
            List<?> first = ProductDetailCache.getInstance().getCachedData().getAreaData().get(0).getAreaTab();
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
        App.get().METADATA.putBoolean("IS_INTERNATIONAL_APP", false);
        try {
            EshopActivity activity = openLoaded();
            GoodsBannerView banner = find(activity.getWindow().getDecorView(), GoodsBannerView.class);
            ViewPager pager = banner.findViewById(R.id.banner_image);
            assertEquals(2, ((ViewGroup) banner.findViewById(R.id.banner_indicator)).getChildCount());
            controller.windowFocusChanged(true);
            int page = pager.getCurrentItem();
            Thread.sleep(4500);
            idleFor(700);
            assertEquals(page + 1, pager.getCurrentItem());
        } finally {
            App.get().METADATA.putBoolean("IS_INTERNATIONAL_APP", true);
            StubServer.ENDPOINTS.remove("/eshop/home");
        }
    }
}

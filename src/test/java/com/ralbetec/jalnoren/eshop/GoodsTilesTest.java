/*
 * Robolectric tests that open the shop activity against a stub server and check the goods tiles,
 * the navigation row and the gift tile. setUp starts the server and installs the shared test
 * account as the account data source. It then signs in, drops any earlier pay manager, gives every
 * media source a fixed duration, opens the shop and waits for the goods list to get its adapter.
 * Tests find tiles by goods id anywhere in the decor view and tap them through a helper that idles
 * the looper around the click. Tests change tile state by editing the account's modules and
 * posting the refresh event.
 */
package com.ralbetec.jalnoren.eshop;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnoren.plugin.shop.dialog.ShopDialog;
import com.jalnoren.plugin.shop.manager.PurchaseManagerTest;
import com.jalnoren.widgets.LoadingDialog;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.manager.ConfigManager;
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache;
import com.ralbetec.jalnoren.eshop.manager.PayManager;
import com.ralbetec.jalnoren.eshop.page.shop.EshopActivity;
import com.ralbetec.jalnoren.eshop.page.shop.adapter.common.CommonGoodsItemView;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationGiftItemView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationItemView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationTabView;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import jonathanfinerty.once.Once;
import stubserver.StubServer;

import static com.ralbetec.jalnoren.eshop.EshopActivityTest.findAll;
import static com.ralbetec.jalnoren.eshop.EshopActivityTest.gameCalls;
import static com.ralbetec.jalnoren.eshop.EshopActivityTest.idleFor;
import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w1280dp-h720dp-land")
public class GoodsTilesTest {
    /**
     * Started anew in setUp and stopped in tearDown, so no test sees another's server.
     */
    private StubServer server;
    /**
     * The same in-memory account PayManagerTest uses; adding module ids here is how a test marks
     * goods as bought.
     */
    private final PayManagerTest.Account account = new PayManagerTest.Account();
    private EshopActivity activity;

    @Before
    public void setUp() throws Exception {
        server = EshopActivityTest.startShopServer();
        AccountDataFactory.get().setDataSource(account);
        AccountManager.setLogin(true);
        // Clears the static instance so no pay manager from an earlier test carries over into this
        // one.
        PayManager.instance = null;
        // Every media source reports a 100 ms duration and no preparation delay, so playback in
        // the shop can complete under the test looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = EshopActivityTest.openShop().get();
        // Tiles only exist once the recycler view has an adapter, so looking for them before this
        // would fail with "no tile".
        idleUntil(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        layout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void layout() {
        // 300 ms of looper time lets pending layout and posted work finish before views are
        // inspected.
        idleFor(300);
    }

    private CommonGoodsItemView tile(String goodsId) {
        // Searches the whole decor view, not just the list, and returns the first tile whose goods
        // id matches.
        for (CommonGoodsItemView tile : findAll(activity.getWindow().getDecorView(), CommonGoodsItemView.class, new ArrayList<>())) {
            if (tile.goodsData.getGoodsId().equals(goodsId)) return tile;
        }
        // Throwing AssertionError makes a missing tile fail the test with its id in the message.
        throw new AssertionError("no tile " + goodsId);
    }

    private void click(View view) {
        // Idling before the tap lets work posted by earlier steps run first; the 100 ms after lets
        // the click's own posted work run before assertions.
        idleFor(600);
        view.performClick();
        idleFor(100);
    }

    @Test
    public void commonTilesShowNamePriceAndState() {
        CommonGoodsItemView plain = tile("107");
        assertEquals("Animal friends", plain.goodsNameText.getText().toString());
        // The price is the store's, through the app's callback (the shop server says 6).
        assertEquals("US$ 5.99", plain.goodsPrice.getText().toString());
        // Plain goods carry no tag image; tagged goods are checked through tagStatus below.
        assertEquals(View.INVISIBLE, plain.tagImage.getVisibility());
        CommonGoodsItemView free = tile("109");
        // Status 1 is the limit-free case, as in PayManagerTest where setLimitFree(true) resolves
        // to 1.
        assertEquals(1, free.tagStatus);
        assertEquals(activity.getString(R.string.eshop_limit_free), free.priceDesText.getText().toString());
        // Goods 110 has a free-try config, the case PayManagerTest resolves to 6.
        assertEquals(6, tile("110").tagStatus);
        // A purchase reaches every tile through the refresh event.
        account.modules.add("m107");
        // REFRESH_ALL on the refresh tag makes the tiles resolve their state again against the
        // account, which now owns m107.
        RxBus.get().post(ShopManager.REFRESH_TAG, new Action("KEY_REFRESH_ITEM", ShopManager.REFRESH_ALL));
        idleFor(100);
        // Owning the goods' module gives status 3, and the price area switches to the enter text
        // with the button image shown.
        assertEquals(3, plain.tagStatus);
        assertEquals(activity.getString(R.string.eshop_enter), plain.goodsPrice.getText().toString());
        assertEquals(View.VISIBLE, plain.btnImage.getVisibility());
    }

    @Test
    public void aTileWithoutACachedDetailShowsItsGoods() {
        // Goods listed under another module: pay data (by goods id) but no cached product detail.
        CommonGoodsItemView tile = tile("107");
        // Reusing tile 107 with goods 109 shows that setData fills the name from the passed goods
        // data even when no cached detail exists for it.
        tile.setData(JsonUtil.fromJson("{\"goodsId\":\"109\",\"goodsName\":\"Free drawing\",\"moduleId\":\"m0\"}", GoodsData.class));
        assertEquals("Free drawing", tile.goodsNameText.getText().toString());
        assertEquals(View.VISIBLE, tile.priceDesText.getVisibility());
        tile.setData(JsonUtil.fromJson("{\"goodsId\":\"108\",\"moduleId\":\"m0\",\"markTag\":\"discount\"}", GoodsData.class));
        // The "discount" mark tag resolves to 9, the same value PayManagerTest gets for that tag;
        // the -40% text comes from the goods' pay data.
        assertEquals(9, tile.tagStatus);
        assertEquals("-40%", tile.goodsDiscountText.getText().toString());
    }

    @Test
    public void buyingFromATilePaysAfterTheParentCheckAndTheLogin() {
        CommonGoodsItemView tile = tile("107");
        click(tile.llPrice);
        PurchaseManagerTest.answerParentCheck(true);
        assertTrue(Once.beenDone(60_000, PayManager.VERIFY_SUCCESS_KEY));
        // The app's purchase: its loading dialog on the shop, then billing's answer (unpaid).
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
        // The loading dialog is built on the shop activity itself, which its context's base
        // context shows.
        assertSame(activity, ((ContextWrapper) loading.getContext()).getBaseContext());
        // The stub billing does not report a payment, so the last dialog shown is a ShopDialog.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof ShopDialog);
        // Signed out, a tap signs in through the account service, then pays.
        AccountManager.setLogin(false);
        click(tile.llPrice);
        // Tapping while signed out signs in first; a new ShopDialog then proves the payment ran
        // again after the login.
        assertTrue(AccountManager.isLogin());
        assertTrue(ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog() instanceof ShopDialog);
    }

    @Test
    public void aFreeTryIsFreeOnceThenCostsProps() {
        CommonGoodsItemView tile = tile("110");
        // A free-try tile shows the reward text in place of a price.
        assertEquals(activity.getString(R.string.eshop_reward_txt), tile.goodsPrice.getText().toString());
        click(tile.llPrice);
        // The message lists the game calls and the latest toast so a failure shows what happened
        // instead.
        assertTrue(gameCalls().toString() + ShadowToast.getTextOfLatestToast(), gameCalls().contains("onPayCallback 5 true 试玩解锁"));
        // After the free tap the props total is 4, and the next two taps spend all four.
        assertEquals(4, FreeTryManager.getInstance().getPropsTotalNum());
        click(tile.llPrice);
        click(tile.llPrice);
        assertEquals(0, FreeTryManager.getInstance().getPropsTotalNum());
        int calls = gameCalls().size();
        // With no props left, a tap reaches the game no more and only shows the unavailable toast.
        click(tile.llPrice);
        assertEquals(calls, gameCalls().size());
        assertEquals(activity.getString(R.string.eshop_free_try_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTileTapOpensTheGoodsPanelAndBackClosesIt() {
        click(tile("107").rootView);
        TextView name = activity.findViewById(R.id.goods_panel_name);
        assertEquals("Animal friends", name.getText().toString());
        activity.onBackPressed();
        // The panel is hidden through the name view's grandparent, and back only closed it without
        // finishing the activity.
        assertEquals(View.GONE, ((View) name.getParent().getParent()).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theNavigationRowPagesByArrowAndTab() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        GoodsNavigationTabView tabs = activity.findViewById(R.id.header);
        assertEquals(3, tabs.getAdapter().getItemCount());
        // On the first page's first card, the left arrow is dimmed from the start.
        assertEquals(0.5f, activity.findViewById(R.id.iv_left_button).getAlpha(), 0f);
        click(activity.findViewById(R.id.iv_right_button));
        assertEquals(1, pager.getCurrentItem());
        // Tapping a tab jumps the pager straight to that tab's page; the arrows step one page at a
        // time.
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        click(activity.findViewById(R.id.iv_left_button));
        assertEquals(1, pager.getCurrentItem());
        layout();
        // The new, hot and special-offer goods carry a top tag; the plain one none.
        int tagged = 0;
        for (GoodsNavigationItemView item : findAll(pager, GoodsNavigationItemView.class, new ArrayList<>())) {
            // Gift items are skipped since their top label is not part of the tag count.
            if (!(item instanceof GoodsNavigationGiftItemView) && item.getTopLabel().getVisibility() == View.VISIBLE) tagged++;
        }
        assertEquals(3, tagged);
    }

    @Test
    public void aTabRecycledToAnotherPositionShowsItsOwnSelection() {
        // Built outside the activity's layout, so it is not attached and must be measured and laid
        // out by hand.
        GoodsNavigationTabView strip = new GoodsNavigationTabView(activity, null);
        // With no view cache, a view scrolled out goes to the recycled pool and is reused for the
        // next position.
        strip.setItemViewCacheSize(0);
        strip.setData(ProductDetailCache.getInstance().getCachedData().getAreaData().get(0));
        // One tab wide: the first tab's (selected) view is taken again for the third.
        for (int i = 0; i < 3; i++) showTab(strip, i);
        View third = strip.getChildAt(0);
        // The reused view had shown the first tab as selected; bound to the third tab it must hide
        // the selection layout.
        assertEquals(View.GONE, third.findViewById(R.id.clicked_layout).getVisibility());
        strip.selectTab(2);
        // Selecting the third tab now shows the selection on that same view.
        assertEquals(View.VISIBLE, third.findViewById(R.id.clicked_layout).getVisibility());
    }

    private static void showTab(RecyclerView strip, int index) {
        // Scrolls the detached strip to the tab, then measures it 1 px by 100 px and lays it out,
        // so only that tab's view is bound as its single child.
        strip.scrollToPosition(index);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1, 100);
    }

    @Test
    public void theGiftTileShowsAgainWhenItsIconArrives() {
        // The gift tile is on the second page, reached with one right-arrow tap.
        click(activity.findViewById(R.id.iv_right_button));
        layout();
        GoodsNavigationGiftItemView gift = findAll(activity.getWindow().getDecorView(), GoodsNavigationGiftItemView.class, new ArrayList<>()).get(0);
        View item = gift.findViewById(R.id.gift_item_view);
        // The served gift has no icon yet.
        assertEquals(View.GONE, item.getVisibility());
        // Binding gift data that has a picUrl makes the tile visible again.
        gift.bindWithStyle(JsonUtil.fromJson("{\"goodsId\":\"900\",\"picUrl\":\"gift.png\"}", GoodsData.class), "Songs");
        assertEquals(View.VISIBLE, item.getVisibility());
    }

    @Test
    public void theGiftTileDeliversOnceThenSaysClaimed() {
        click(activity.findViewById(R.id.iv_right_button));
        layout();
        GoodsNavigationGiftItemView gift = findAll(activity.getWindow().getDecorView(), GoodsNavigationGiftItemView.class, new ArrayList<>()).get(0);
        click(gift.getGoodsImg());
        assertTrue(gameCalls().contains("giftDelivery"));
        // The first tap delivers the gift to the game and marks it redeemed in the config.
        assertTrue(ConfigManager.getInstance().getConfig().getGiftConfig().getHasBeenRedeemed());
        click(gift.getGoodsImg());
        // The second tap finds it redeemed, so giftDelivery appears only once and the claimed
        // toast is shown.
        assertEquals(1, Collections.frequency(gameCalls(), "giftDelivery"));
        assertEquals(activity.getString(R.string.eshop_gift_has_been_claimed), ShadowToast.getTextOfLatestToast());
    }
}

package com.ralbetec.jalnoren.eshop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.manager.ConfigManager;
import com.ralbetec.jalnoren.eshop.manager.PayManager;
import com.ralbetec.jalnoren.eshop.page.shop.EshopActivity;
import com.ralbetec.jalnoren.eshop.page.shop.adapter.common.CommonGoodsItemView;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationGiftItemView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationItemView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationTabView;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

import static com.ralbetec.jalnoren.eshop.RecordingShopCallback.findAll;
import static com.ralbetec.jalnoren.eshop.RecordingShopCallback.idle;
import static com.ralbetec.jalnoren.eshop.RecordingShopCallback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w1280dp-h720dp-land")
public class GoodsTilesTest {
    private StubServer server;
    private final RecordingShopCallback callback = new RecordingShopCallback();
    private final PayManagerTest.Account account = new PayManagerTest.Account();
    private EshopActivity activity;

    @Before
    public void setUp() throws Exception {
        server = RecordingShopCallback.startShopServer();
        ShopManager.callback = callback;
        AccountDataFactory.get().setDataSource(account);
        PayManager.instance = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent intent = new Intent().putExtra(EshopActivity.EXTRA_PROPS_TOTAL_NUM, 4)
                .putExtra(EshopActivity.EXTRA_GAME_FREE_CONFIG, "{\"110\":{\"freeType\":1,\"propsNum\":2}}");
        activity = Robolectric.buildActivity(EshopActivity.class, intent).setup().get();
        idleUntil(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        layout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void layout() {
        idle(300);
    }

    private CommonGoodsItemView tile(String goodsId) {
        for (CommonGoodsItemView tile : findAll(activity.getWindow().getDecorView(), CommonGoodsItemView.class, new ArrayList<>())) {
            if (tile.goodsData.getGoodsId().equals(goodsId)) return tile;
        }
        throw new AssertionError("no tile " + goodsId);
    }

    private void click(View view) {
        idle(600);
        view.performClick();
        idle(100);
    }

    @Test
    public void commonTilesShowNamePriceAndState() {
        CommonGoodsItemView plain = tile("107");
        assertEquals("Animal friends", plain.goodsNameText.getText().toString());
        assertEquals(" 6", plain.goods_price.getText().toString());
        assertEquals(View.INVISIBLE, plain.tag_image.getVisibility());
        CommonGoodsItemView free = tile("109");
        assertEquals(1, free.tagStatus);
        assertEquals(activity.getString(R.string.eshop_limit_free), free.PriceDesText.getText().toString());
        assertEquals(6, tile("110").tagStatus);
        // A purchase reaches every tile through the refresh event.
        account.modules.add("m107");
        RxBus.get().post(ShopManager.REFRESH_TAG, new Action("KEY_REFRESH_ITEM", ShopManager.REFRESH_ALL));
        idle(100);
        assertEquals(3, plain.tagStatus);
        assertEquals(activity.getString(R.string.eshop_enter), plain.goods_price.getText().toString());
        assertEquals(View.VISIBLE, plain.btnImage.getVisibility());
    }

    @Test
    public void storePricesComeThroughTheCallbackWhenAsked() {
        callback.storePrices = new java.util.HashMap<>();
        callback.storePrices.put("sku_107", "{\"price\":\"0.99\",\"priceAmountMicros\":990000,\"name\":\"Friends\",\"priceTag\":\"$\"}");
        RxBus.get().post(ShopManager.REFRESH_TAG, new Action("KEY_REFRESH_ITEM", "107"));
        idle(100);
        CommonGoodsItemView tile = tile("107");
        assertTrue(callback.calls.contains("getComProductInfo [sku_107]"));
        assertEquals("$ 0.99", tile.goods_price.getText().toString());
        // The served name stays; the original price follows the store price's ratio.
        assertEquals("Animal friends", tile.goodsNameText.getText().toString());
        assertEquals("$ 0.99", tile.goods_origin_price.getText().toString());
    }

    @Test
    public void buyingFromATileGoesThroughToPay2() {
        CommonGoodsItemView tile = tile("107");
        click(tile.llPrice);
        if (callback.verifySuccess != null) callback.verifySuccess.invoke();
        assertTrue(callback.calls.contains("onPay 107"));
        callback.calls.clear();
        click(tile.llPrice);
        assertEquals(1, callback.calls.size());
        assertEquals("onPay 107", callback.calls.get(0));
        account.login = false;
        callback.calls.clear();
        click(tile.llPrice);
        assertEquals("doLogin", callback.calls.get(0));
    }

    @Test
    public void aFreeTryIsFreeOnceThenCostsProps() {
        CommonGoodsItemView tile = tile("110");
        assertEquals(activity.getString(R.string.eshop_reward_txt), tile.goods_price.getText().toString());
        click(tile.llPrice);
        assertTrue(callback.calls.toString() + ShadowToast.getTextOfLatestToast(), callback.calls.contains("onPayCallback 5"));
        assertEquals(4, FreeTryManager.getInstance().getPropsTotalNum());
        click(tile.llPrice);
        click(tile.llPrice);
        assertEquals(0, FreeTryManager.getInstance().getPropsTotalNum());
        callback.calls.clear();
        click(tile.llPrice);
        assertTrue(callback.calls.isEmpty());
        assertEquals(activity.getString(R.string.eshop_free_try_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTileTapOpensTheGoodsPanelAndBackClosesIt() {
        click(tile("107").rootView);
        TextView name = activity.findViewById(R.id.goods_panel_name);
        assertEquals("Animal friends", name.getText().toString());
        activity.onBackPressed();
        assertEquals(View.GONE, ((View) name.getParent().getParent()).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theNavigationRowPagesByArrowAndTab() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        GoodsNavigationTabView tabs = activity.findViewById(R.id.header);
        assertEquals(3, tabs.getAdapter().getItemCount());
        click(activity.findViewById(R.id.iv_right_button));
        assertEquals(1, pager.getCurrentItem());
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        click(activity.findViewById(R.id.iv_left_button));
        assertEquals(1, pager.getCurrentItem());
        layout();
        // The new, hot and special-offer goods carry a top tag; the plain one none.
        int tagged = 0;
        for (GoodsNavigationItemView item : findAll(pager, GoodsNavigationItemView.class, new ArrayList<>())) {
            if (!(item instanceof GoodsNavigationGiftItemView) && item.getTopLabel().getVisibility() == View.VISIBLE) tagged++;
        }
        assertEquals(3, tagged);
    }

    @Test
    public void theGiftTileDeliversOnceThenSaysClaimed() {
        click(activity.findViewById(R.id.iv_right_button));
        layout();
        GoodsNavigationGiftItemView gift = findAll(activity.getWindow().getDecorView(), GoodsNavigationGiftItemView.class, new ArrayList<>()).get(0);
        click(gift.getGoodsImg());
        assertTrue(callback.calls.contains("giftDelivery"));
        assertTrue(ConfigManager.getInstance().getConfig().getGiftConfig().getHasBeenRedeemed());
        callback.calls.clear();
        click(gift.getGoodsImg());
        assertFalse(callback.calls.contains("giftDelivery"));
        assertEquals(activity.getString(R.string.eshop_gift_has_been_claimed), ShadowToast.getTextOfLatestToast());
    }
}

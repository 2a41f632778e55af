/*
 * Exercises the shop's goods and purchase managers against a StubServer that each test starts on a
 * free port, with the app's server address pointed at it. refreshGoods turns the asynchronous
 * goods refresh into a blocking call through a latch, so tests can then read the SKU detail map
 * and query purchase states. tearDown stops the server and resets the static billing and
 * purchased-module state, so one test's payment does not carry into the next. The other tests
 * check that the account factory hands out the purchase data source, and that a login change makes
 * the manager broadcast a refresh of every tile.
 */
package com.jalnoren.plugin.shop.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.managers.TestBilling;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.shop.impl.PurchaseDataSource;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsManagerTest {

    private StubServer server;

    @Before
    public void startShopServer() throws Exception {
        // Port 0 lets the stub server pick any free port; its url() is then stored under
        // SERVER_BASE_URL in the app metadata, so the shop's requests reach this server.
        server = StubServer.start(0, StubServer.DEFAULT_DATA_DIR);
        App.get().METADATA.putString("SERVER_BASE_URL", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // The paid flag and the purchased modules live in shared singletons, so they must be
        // cleared here or a later test would start as a buyer.
        TestBilling.reset();
        PurchaseDataSource.getInstance().clearPurchasedModules();
    }

    /**
     * Blocks until the manager's callback has delivered the goods, which it copies into details,
     * and fails the test if that takes more than 10 seconds.
     */
    private List<SkuDetailBean> refreshGoods() throws InterruptedException {
        List<SkuDetailBean> details = new ArrayList<>();
        CountDownLatch loaded = new CountDownLatch(1);
        ShopGoodsManager.getInstance().refreshGoods(true, list -> {
            details.addAll(list);
            loaded.countDown();
            return null;
        });
        // await returns false on timeout, which turns a load that never finishes into a failure
        // instead of a hang.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return details;
    }

    @Test
    public void goodsLoadWithTheirGoogleDetailsCachedBySkuAndAnsweredFromCacheOrBilling() throws Exception {
        // The stub data yields ten goods, and loading also fills the SKU detail map keyed by SKU
        // id, which the next lines read.
        assertEquals(10, refreshGoods().size());
        SkuDetailBean bundle = ShopGoodsManager.getInstance().getSkuDetailMap().get("sku_108");
        assertEquals("Everything bundle", bundle.getName());
        assertEquals("108", bundle.getGoodsId());
        assertEquals(List.of("m101", "m102", "m103", "m107"), bundle.getModuleIDList());

        Map<String, String> answers = new HashMap<>();
        GoogleDetailManager.getInstance().querySkuDetails(List.of("sku_108"), answers::putAll);
        // The assertion comes straight after the call, so the answer for a cached SKU must arrive
        // before querySkuDetails returns.
        assertTrue(answers.get("sku_108").contains("\"price\":\"17.99\""));
        GoogleDetailManager.getInstance().querySkuDetails(List.of("remove_ads"), answers::putAll);
        assertTrue(answers.get("remove_ads").contains("\"price\":\"2.99\""));
        // remove_ads is not one of the loaded goods, yet its billing answer ends up in the SKU
        // detail map as well.
        assertTrue(ShopGoodsManager.getInstance().getSkuDetailMap().containsKey("remove_ads"));
    }

    @Test
    public void ownedModulesDecideThePurchaseStateAndThePurchasableProducts() throws Exception {
        refreshGoods();
        List<String> bundle = new ArrayList<>(List.of("m101", "m102", "m103", "m107"));
        List<String> drawing = new ArrayList<>(List.of("m103"));
        // As the assertions trace it: no modules gives 0, remove_ads gives 3, and m103 alone gives
        // 1 when the third argument is true and 4 when it is null.
        assertEquals(0, PurchaseManager.INSTANCE.queryPurchaseState(new ArrayList<>(), false, null));
        assertEquals(3, PurchaseManager.INSTANCE.queryPurchaseState(new ArrayList<>(List.of("remove_ads")), false, null));
        assertEquals(1, PurchaseManager.INSTANCE.queryPurchaseState(drawing, false, true));
        assertEquals(4, PurchaseManager.INSTANCE.queryPurchaseState(drawing, false, null));
        assertTrue(PurchaseManager.INSTANCE.getPurchasableProducts().isEmpty());

        // With billing set to paid, the following toPay call succeeds and records the bundle's
        // modules as owned.
        TestBilling.setPaid();
        GooglePlayPurchasesPao.INSTANCE.toPay(new PayMethodData("sku_108", 1, bundle), null, false);
        // Once the bundle is owned, the same m103 query that gave 4 before now gives 3, and the
        // bundle becomes the one purchasable product, keyed by its name.
        assertEquals(3, PurchaseManager.INSTANCE.queryPurchaseState(drawing, false, null));
        assertEquals(Map.of("Everything bundle", bundle), PurchaseManager.INSTANCE.getPurchasableProducts());
    }

    @Test
    public void theShopAccountIsThePurchaseDataSource() {
        AccountDataSource account = AccountDataFactory.get().create();
        // The factory returns the PurchaseDataSource singleton itself, not a copy, so modules
        // added through the account are visible to the shop.
        assertSame(PurchaseDataSource.getInstance(), account);
        account.addModule(List.of("m_story"));
        assertEquals(List.of("m_story"), account.getPurchasedModule());
        assertTrue(account.isLogin());
        assertFalse(account.hasPay() || account.isVip());
    }

    @Test
    public void aLoginChangeRefreshesEveryShopTile() {
        // The manager is created first so that it is already listening when the login state flips.
        ShopGoodsManager.getInstance();
        List<String> refreshed = new ArrayList<>();
        RxBus.get().register("HOME_REFRESH_ACTION", Action.class).subscribe(action -> refreshed.add(action.getGoodsId()));
        // Negating the current state forces a change, whatever state earlier tests left behind.
        AccountManager.setLogin(!AccountManager.isLogin());
        // The flip produces exactly one action, with the refresh-all tag as its goods id.
        assertEquals(List.of("TAG_REFRESH_ALL_ITEM"), refreshed);
    }
}

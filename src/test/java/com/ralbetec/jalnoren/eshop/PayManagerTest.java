/*
 * Tests PayManager alone: how resolvePayType maps pay data, account state and mark tags to a
 * number, and which checks toPay2 makes before it calls the game. setUp installs an in-memory
 * account as the data source, signs in, drops the earlier pay manager and builds a plain
 * PluginActivity. Each payment is judged by the game calls it adds to the shared call list. The
 * Account class also backs GoodsTilesTest.
 */
package com.ralbetec.jalnoren.eshop;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.PluginActivity;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean;
import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.manager.PayManager;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralbetec.jalnoren.eshop.EshopActivityTest.gameCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayManagerTest {
    /** An account the tests set up: VIP and purchased modules; signed in as the account service says. */
    static class Account implements AccountDataSource {
        /**
         * Read by isVip; tests flip it to take the VIP branch.
         */
        boolean vip;
        /**
         * Module ids the account owns; getPurchasedModule and hasPay both derive from it.
         */
        final List<String> modules = new ArrayList<>();

        @Override public void addModule(List<String> moduleIds) { modules.addAll(moduleIds); }
        /**
         * Always empty, so ownership comes only from modules.
         */
        @Override public List<String> getPurchasedList() { return new ArrayList<>(); }
        /**
         * Returns a copy, so callers cannot change the account's list through it.
         */
        @Override public List<String> getPurchasedModule() { return new ArrayList<>(modules); }
        /**
         * Counts as having paid once any module is owned.
         */
        @Override public boolean hasPay() { return !modules.isEmpty(); }
        @Override public boolean isVip() { return vip; }
        /**
         * Follows the account service, so setLogin(false) in a test also signs this account out.
         */
        @Override public boolean isLogin() { return AccountManager.isLogin(); }
    }

    private final Account account = new Account();
    private PayManager payManager;
    private PluginActivity activity;

    @Before
    public void setUp() {
        AccountDataFactory.get().setDataSource(account);
        AccountManager.setLogin(true);
        PayManager.instance = null;
        payManager = PayManager.getInstance();
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
    }

    /**
     * Builds pay data for goods 103; the module ids are copied into an ArrayList because
     * Arrays.asList alone is fixed-size.
     */
    private static EshopPayDataBean bean(int payState, String... modules) {
        EshopPayDataBean bean = new EshopPayDataBean();
        bean.setGoodId("103");
        bean.setPayState(payState);
        bean.setModuleIdList(new ArrayList<>(Arrays.asList(modules)));
        return bean;
    }

    /** The calls to the game of one payment. */
    private List<String> pay(EshopPayDataBean bean) {
        // Taking the call count first lets the sublist hold only the calls this payment made.
        int before = gameCalls().size();
        payManager.toPay2(activity, bean, new EshopAnalyse(true, "home", "buy", null, "103", "Tales"), false);
        return gameCalls().subList(before, gameCalls().size());
    }

    @Test
    public void resolvePayTypeFollowsAccountDataAndTags() {
        // Null pay data resolves to 0.
        assertEquals(0, payManager.resolvePayType(null, ""));
        // With no modules listed, the bean resolves to 3, the same as an owned module.
        assertEquals(3, payManager.resolvePayType(bean(0), ""));
        // Pay state 3 gives 3 and state 2 gives 2 without the account owning m1.
        assertEquals(3, payManager.resolvePayType(bean(3, "m1"), ""));
        assertEquals(2, payManager.resolvePayType(bean(2, "m1"), ""));
        account.modules.add("m1");
        // Once the account owns m1, state 0 with module m1 also gives 3.
        assertEquals(3, payManager.resolvePayType(bean(0, "m1"), ""));
        // Unowned module m2 lets the tags decide: discount 9, new 7, hot 8.
        assertEquals(9, payManager.resolvePayType(bean(0, "m2"), "discount"));
        assertEquals(7, payManager.resolvePayType(bean(0, "m2"), "new"));
        assertEquals(8, payManager.resolvePayType(bean(0, "m2"), "hot"));
        EshopPayDataBean free = bean(0, "m2");
        free.setLimitFree(true);
        assertEquals(1, payManager.resolvePayType(free, ""));
        EshopPayDataBean tryable = bean(0, "m2");
        GameFreeConfigBean config = new GameFreeConfigBean();
        config.setFreeType(1);
        tryable.setLocalFreeConfig(config);
        // Free type 1 in the local free config gives 6, the free-try state.
        assertEquals(6, payManager.resolvePayType(tryable, ""));
        EshopPayDataBean offer = bean(0, "m2");
        offer.setDiscountType(1);
        assertEquals(10, payManager.resolvePayType(offer, ""));
        EshopPayDataBean bundle = bean(0, "m2");
        bundle.setOriginGoodsType(1);
        bundle.setLimitFree(true);
        // Origin goods type 1 gives 0 even though the bean is also limit free, which alone gives
        // 1.
        assertEquals(0, payManager.resolvePayType(bundle, ""));
        account.vip = true;
        // A VIP account gives 2 for goods it does not own.
        assertEquals(2, payManager.resolvePayType(bean(0, "m2"), ""));
    }

    @Test
    public void toPay2StopsAtEachCheckBeforePaying() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the payment makes no game call at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(pay(bean(0, "m2")).isEmpty());
        // Restores a connected Wi-Fi network so the later payments get past the network check.
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));

        account.vip = true;
        // The callback code is not the resolved type: VIP resolves to 2 but reports 3 to the game.
        assertEquals(Arrays.asList("onPayCallback 3 true VIP解锁"), pay(bean(0, "m2")));
        account.vip = false;

        // Pay state 3 resolves to 3 but reports 2.
        assertEquals(Arrays.asList("onPayCallback 2 true 已购买解锁"), pay(bean(3, "m2")));

        EshopPayDataBean free = bean(0, "m2");
        free.setLimitFree(true);
        // Limit-free goods report 4 to the game and show the Unlocked toast.
        assertEquals(Arrays.asList("onPayCallback 4 true 限免解锁"), pay(free));
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
    }
}

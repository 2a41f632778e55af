package com.ralbetec.jalnoren.eshop;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean;
import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.manager.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayManagerTest {
    /** An account the tests set up: login, VIP and purchased modules. */
    static class Account implements AccountDataSource {
        boolean login = true;
        boolean vip;
        final List<String> modules = new ArrayList<>();

        @Override public void addModule(List<String> moduleIds) { modules.addAll(moduleIds); }
        @Override public List<String> getPurchasedList() { return new ArrayList<>(); }
        @Override public List<String> getPurchasedModule() { return new ArrayList<>(modules); }
        @Override public boolean hasPay() { return !modules.isEmpty(); }
        @Override public boolean isVip() { return vip; }
        @Override public boolean isLogin() { return login; }
    }

    private final Account account = new Account();
    private final RecordingShopCallback callback = new RecordingShopCallback();
    private PayManager payManager;
    private Activity activity;

    @Before
    public void setUp() {
        AccountDataFactory.get().setDataSource(account);
        ShopManager.callback = callback;
        PayManager.instance = null;
        payManager = PayManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static EshopPayDataBean bean(int payState, String... modules) {
        EshopPayDataBean bean = new EshopPayDataBean();
        bean.setGoodId("103");
        bean.setPayState(payState);
        bean.setModuleIdList(new ArrayList<>(Arrays.asList(modules)));
        return bean;
    }

    private void pay(EshopPayDataBean bean, boolean verify) {
        callback.calls.clear();
        payManager.toPay2(activity, bean, new EshopAnalyse(true, "home", "buy", null, "103", "Tales"), verify);
    }

    @Test
    public void resolvePayTypeFollowsAccountDataAndTags() {
        assertEquals(0, payManager.resolvePayType(null, ""));
        assertEquals(3, payManager.resolvePayType(bean(0), ""));
        assertEquals(3, payManager.resolvePayType(bean(3, "m1"), ""));
        assertEquals(2, payManager.resolvePayType(bean(2, "m1"), ""));
        account.modules.add("m1");
        assertEquals(3, payManager.resolvePayType(bean(0, "m1"), ""));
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
        assertEquals(6, payManager.resolvePayType(tryable, ""));
        EshopPayDataBean offer = bean(0, "m2");
        offer.setDiscountType(1);
        assertEquals(10, payManager.resolvePayType(offer, ""));
        EshopPayDataBean bundle = bean(0, "m2");
        bundle.setOriginGoodsType(1);
        bundle.setLimitFree(true);
        assertEquals(0, payManager.resolvePayType(bundle, ""));
        account.vip = true;
        assertEquals(2, payManager.resolvePayType(bean(0, "m2"), ""));
    }

    @Test
    public void toPay2StopsAtEachCheckBeforePaying() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        pay(bean(0, "m2"), false);
        assertTrue(callback.calls.isEmpty());
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));

        account.login = false;
        pay(bean(0, "m2"), false);
        assertEquals(Arrays.asList("doLogin"), callback.calls);
        account.login = true;

        account.vip = true;
        pay(bean(0, "m2"), false);
        assertEquals(Arrays.asList("onPayCallback 3"), callback.calls);
        account.vip = false;

        pay(bean(3, "m2"), false);
        assertEquals(Arrays.asList("onPayCallback 2"), callback.calls);

        EshopPayDataBean free = bean(0, "m2");
        free.setLimitFree(true);
        pay(free, false);
        assertEquals(Arrays.asList("onPayCallback 4"), callback.calls);

        pay(bean(0, "m2"), false);
        assertEquals(Arrays.asList("onPay 103"), callback.calls);

        pay(bean(0, "m2"), true);
        assertEquals(Arrays.asList("onVerify"), callback.calls);
        callback.verifySuccess.invoke();
        assertEquals(Arrays.asList("onVerify", "onPay 103"), callback.calls);
        assertTrue(Once.beenDone(60_000, PayManager.VERIFY_SUCCESS_KEY));
    }
}

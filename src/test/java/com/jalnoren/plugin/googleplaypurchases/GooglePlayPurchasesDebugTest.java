/*
 * Drives the Google Play purchase debug page through its buttons under Robolectric. It checks that
 * buying without payment owns nothing, that a paid purchase is owned and recorded, and that
 * consuming clears both. Setup makes RxJava IO work run at once and creates a home activity so the
 * module manager registers its debug pages, then keeps the page with the matching title. Teardown
 * resets the test billing state and the hooks, so each test starts unpaid.
 */
package com.jalnoren.plugin.googleplaypurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.TestBilling;
import com.jalnoren.plugin.googleplaypurchases.manager.PurchaseRecordManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.PageWidgetGroup;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchasesDebugTest {

    private PageWidgetGroup page;

    @Before
    public void createHomePage() {
        // With IO work run on the calling thread, each button's billing call has finished by the
        // time click returns, so the assertions read results without waiting.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppModuleManager.get().onHomePageCreate(home, null);
        // There is no break, so if two pages shared the title the last one wins; if none matches,
        // page stays null and every test fails on it.
        for (PageWidgetGroup candidate : DebugSystemManager.getInstance().getPages()) {
            if (candidate.getTitle().equals("谷歌内购模块")) {
                page = candidate;
            }
        }
    }

    @After
    public void tearDown() {
        TestBilling.reset();
        RxJavaHooks.reset();
    }

    /**
     * Clicks each button whose label equals the text; a label not on the page clicks nothing and
     * raises no error.
     */
    private void click(String label) {
        for (WidgetButton button : page.getWidgets()) {
            if (button.getLabel().equals(label)) {
                button.onClick();
            }
        }
    }

    @Test
    public void homePageCreationRegistersThePageWithItsFourButtons() {
        assertNotNull(page);
        List<String> labels = new ArrayList<>();
        for (WidgetButton button : page.getWidgets()) {
            labels.add(button.getLabel());
        }
        // The labels are compared as a list, so this also fixes the order in which the page adds
        // its buttons.
        assertEquals(Arrays.asList("商品信息", "购买", "获取已付费信息", "消耗所有内购"), labels);
    }

    @Test
    public void buyingOwnsNothingUnpaidAndOwnsTheProductWhenPaidUntilConsumed() {
        click("商品信息");
        click("购买");
        // TestBilling starts unpaid, so this first purchase must leave nothing owned.
        assertTrue(JalnorenPayManager.INSTANCE.queryPurchases(false).isEmpty());

        TestBilling.setPaid();
        click("购买");
        List<OwnPurchaseBean> owned = JalnorenPayManager.INSTANCE.queryPurchases(false);
        assertEquals(1, owned.size());
        assertEquals("remove_ads", owned.get(0).getSku());
        // The purchase must also be held by the record manager, apart from what the pay manager's
        // query returns.
        assertEquals(1, PurchaseRecordManager.instance.getPurchasedList().size());

        click("获取已付费信息");
        // The paid-info button reports through a toast, read here from Robolectric's toast shadow.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("remove_ads"));

        click("消耗所有内购");
        assertTrue(JalnorenPayManager.INSTANCE.queryPurchases(false).isEmpty());
        assertTrue(PurchaseRecordManager.instance.getPurchasedList().isEmpty());
    }
}

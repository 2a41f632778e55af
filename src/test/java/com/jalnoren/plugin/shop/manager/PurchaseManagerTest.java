/*
 * Runs the shop's purchase manager end to end under Robolectric with a test billing backend. An
 * unpaid purchase shows a failure dialog whose retry buys again and whose close reports the
 * billing error; a paid one grants the module and SKU to the account and reports success; offline
 * it only shows a toast. The tests also drive the shop callbacks for the parental check and the
 * VIP page, and check that a result observer drops a second result within 500 ms. Each test moves
 * the shadow clock forward and builds an activity, and teardown resets billing and clears
 * purchased modules.
 */
package com.jalnoren.plugin.shop.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.managers.TestBilling;
import com.jalnoren.plugin.shop.R;
import com.jalnoren.plugin.shop.dialog.ShopDialog;
import com.jalnoren.plugin.shop.impl.PurchaseDataSource;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    /**
     * Static, so it keeps counting across the tests of this class: the n-th test to run advances
     * the clock by n minutes.
     */
    private static int run;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Each result the manager reports is added to results, as "success" or as the failure message.
     */
    private final PurchaseManager.PayCallback callback = new PurchaseManager.PayCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(String message) {
            results.add(message);
        }
    };

    @Before
    public void setUp() {
        // Once keeps its marks across tests, while the clock starts again for each.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(++run));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestBilling.reset();
        // Purchased modules live in a singleton data source, so the paid test's grant would
        // otherwise reach the later tests.
        PurchaseDataSource.getInstance().clearPurchasedModules();
    }

    /**
     * Builds a pay bean for one SKU and one module id; the module list is a mutable ArrayList, not
     * the fixed singleton list.
     */
    static EshopPayDataBean payBean(String sku, String moduleId) {
        EshopPayDataBean bean = new EshopPayDataBean();
        bean.setSku(sku);
        bean.setGoodId("1");
        bean.setGoodsName("Space trip");
        bean.setPrice("3.99");
        bean.setModuleIdList(new ArrayList<>(Collections.singletonList(moduleId)));
        return bean;
    }

    private boolean buy() {
        // Starts a purchase of sku_101 granting m101, then idles so the result dialog or toast is
        // already showing on return.
        boolean started = PurchaseManager.INSTANCE.startPurchase(payBean("sku_101", "m101"),
                new EshopAnalyse(true, "home", "tile", "aio", "1", "Space trip"), callback);
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.shop_dialog_message)).getText().toString();
    }

    @Test
    public void unpaidShowsTheFailureDialogRetryPaysAgainAndClosingReportsTheFailure() {
        assertTrue(buy());
        // Unpaid billing ends in the shop's own failure dialog.
        Dialog failure = ShadowDialog.getLatestDialog();
        assertTrue(failure instanceof ShopDialog && failure.isShowing());
        assertEquals("Purchase failed", message(failure));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(failure, R.id.shop_dialog_positive);
        // Retry reports nothing to the callback; only closing the dialog does.
        assertTrue(results.isEmpty());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != failure && again.isShowing());

        click(again, R.id.shop_dialog_close);
        // The reported failure carries the billing code 3 and the text from the test billing
        // backend.
        assertEquals(Collections.singletonList("code 3 message Google Play billing is not available"), results);
        // A failed purchase grants no module.
        assertFalse(AccountDataFactory.get().create().getPurchasedModule().contains("m101"));
    }

    @Test
    public void paidAddsTheModulesToTheAccountAndClosingReportsSuccess() {
        TestBilling.setPaid();
        assertTrue(buy());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Purchase successful", message(success));
        assertTrue(AccountDataFactory.get().create().getPurchasedModule().contains("m101"));
        assertTrue(AccountDataFactory.get().create().getPurchasedList().contains("sku_101"));

        click(success, R.id.shop_dialog_positive);
        assertEquals(Collections.singletonList("success"), results);
    }

    @Test
    public void offlineShowsTheRetryToastAndNoResult() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(buy());
        assertEquals("No network connection. Please try again.", ShadowToast.getTextOfLatestToast());
        // Offline no shop dialog is shown, even though startPurchase still returned true.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShopDialog);
        assertTrue(results.isEmpty());
        // A null pay bean is refused at once with false.
        assertFalse(PurchaseManager.INSTANCE.startPurchase(null, new EshopAnalyse(), callback));
    }

    @Test
    public void theParentCheckPassesOnTheRightAnswerOnly() {
        List<String> seen = new ArrayList<>();
        // Attempt 0 answers correctly and attempt 1 wrongly, so the callbacks must fire as ok,
        // then fail.
        for (int attempt = 0; attempt < 2; attempt++) {
            ShopManager.INSTANCE.getCallback().onVerify(
                    () -> { seen.add("ok"); return kotlin.Unit.INSTANCE; },
                    () -> { seen.add("fail"); return kotlin.Unit.INSTANCE; });
            answerParentCheck(attempt == 0);
        }
        assertEquals(List.of("ok", "fail"), seen);
    }

    /** Answers the parental gate on the screen, rightly or not. */
    public static void answerParentCheck(boolean right) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Turns each run of non-digits into a space and splits, so a message asking for 7 times 8
        // gives ["7", "8"] and a product of 56; only the first two numbers are used.
        String[] factors = shadowOf(dialog).getMessage().toString().replaceAll("[^0-9]+", " ").trim().split(" ");
        int product = Integer.parseInt(factors[0]) * Integer.parseInt(factors[1]);
        ((EditText) shadowOf(dialog).getView()).setText(String.valueOf(right ? product : product + 1));
        // A wrong answer is the product plus one, which can never equal the product.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVipButtonOpensTheSubscriptionPage() {
        ShopManager.INSTANCE.getCallback().openVipCenter();
        shadowOf(Looper.getMainLooper()).idle();
        // Only checks that some activity was started, not which one.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void aResultRepeatedWithin500msIsDropped() {
        List<String> seen = new ArrayList<>();
        PurchaseManager.PayResultObserver observer = new PurchaseManager.PayResultObserver(
                () -> { seen.add("paid"); return kotlin.Unit.INSTANCE; },
                (code, message) -> { seen.add("failed " + code); return kotlin.Unit.INSTANCE; });
        // onNext counts as a payment whatever its value, here "none".
        observer.onNext("none");
        // This error arrives within 500 ms of the success, so it is dropped.
        observer.onError(new Exception("6", new Exception("late")));
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // After 600 ms the window has passed, so this error is delivered and reported as code 1.
        observer.onError(new Exception("timeout"));
        assertEquals(List.of("paid", "failed 1"), seen);
    }
}

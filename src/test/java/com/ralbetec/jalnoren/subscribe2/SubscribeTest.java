/*
 * Drives the subscription flow in Robolectric against a local StubServer that serves files written
 * into a temporary folder. setUp points the app's server base URL at that server, waits for the
 * config request that the app started to end, clears static state and builds a FragmentActivity.
 * Tests write server data, start config, page, pay, restore or feedback work, and drain the main
 * looper before asserting on dialogs, views, toasts, logs and the server's request list. Billing
 * answers unpaid unless TestBilling.setPaid is called, and tearDown stops the server, resets
 * billing and clears the same static state.
 */
package com.ralbetec.jalnoren.subscribe2;

import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.interfaces.IConfigManager;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.TestBilling;
import com.jalnoren.plugin.shop.manager.PurchaseManagerTest;
import com.jalnoren.plugin.subscribe.manager.SubscribeManagerHelper;
import com.jalnoren.utils.ClickUtils;
import com.jalnoren.widgets.loading.BBLoadingLayout;
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean;
import com.ralbetec.jalnoren.baseservice.impl.AgreementActivity;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeSourceRouteBean;
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus;
import com.ralbetec.jalnoren.subscribe.manager.RestorePurchasesCallback;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean;
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean;
import com.ralbetec.jalnoren.subscribe2.helper.SoundHelper;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper;
import com.ralbetec.jalnoren.subscribe2.helper.SubscribePayHelper;
import com.ralbetec.jalnoren.subscribe2.manager.SubPayManager;
import com.ralbetec.jalnoren.subscribe2.ui.activity.SubscribeActivity;
import com.ralbetec.jalnoren.subscribe2.ui.dialog.FeedbackDialog;
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeResultDialog;
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeSuccessDialog;
import com.ralbetec.jalnoren.subscribe2.ui.widget.SubscribeErrorLayout;
import com.ralbetec.jalnoren.subscribe2.util.SubscribeSoundUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import jonathanfinerty.once.Once;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Its root is the server's data folder: a request for sounds/enter is answered from
     * sounds/enter.json, as the sound test shows.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private FragmentActivity activity;
    /**
     * Collects each result passed to the pay callback, in call order; a retry that pays leaves
     * [false, true].
     */
    private final List<Boolean> paid = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, folder.getRoot());
        // Stored in the app metadata before any request, so the config and later calls go to this
        // test's server.
        App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
        // The program's start asked for the config; its end wires the subscription managers.
        List<Boolean> ended = new ArrayList<>();
        IConfigManager.RequestCallback callback = ended::add;
        ConfigManager.getInstance().addRequestCallback(callback);
        // waitFor drains the main looper until the callback has fired; the callback is removed
        // afterwards so it stops collecting.
        waitFor(() -> !ended.isEmpty());
        ConfigManager.getInstance().removeRequestCallback(callback);
        clearSubscriptions();
        // setup() drives the activity through create, start and resume, so its lifecycle scope is
        // active for the pay tests.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        server.stop();
        // Puts billing back to unpaid so a test that called setPaid cannot make the next test's
        // purchases succeed.
        TestBilling.reset();
        clearSubscriptions();
    }

    /**
     * Billing keeps owned subscriptions for the whole run, the page its fetched packages, the
     * double-click guards their last click times (which the clock set back for each test would
     * make recent) and the sound helper its downloaded sound: each test starts without any.
     */
    private static void clearSubscriptions() throws ReflectiveOperationException {
        ((List<?>) field(JalnorenPayManager.class, "owned").get(null)).clear();
        ((List<?>) field(SubscribeBusinessHelper.class, "vipPackages").get(null)).clear();
        ((Map<?, ?>) field(Once.class, "lastDone").get(null)).clear();
        // View.NO_ID matches no real view, so the first click of the next test is not taken as a
        // repeat.
        field(ClickUtils.class, "lastViewId").set(null, View.NO_ID);
        // A downloaded entry sound would be played by MediaPlayer, which Robolectric cannot play.
        field(SoundHelper.class, "subsSoundPath").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that class itself, and setAccessible
        // opens private ones; callers pass null because every field read here is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void write(String path, String json) throws IOException {
        File file = new File(folder.getRoot(), path);
        // Creates nested folders such as config/ or ordercenter/; Files.write replaces a file that
        // already exists.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until done, and once more for what done's work posted. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        idleUntil(done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click after the double-click guards' time. */
    private static void click(View view) {
        // One second on the shadow clock before each click; the idle then runs whatever the click
        // posted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SubscribeProductBean plan(String sku, String trial) {
        // The package bean holds only apple_ProductID, set to the sku, and the Google details
        // carry the sku and the trial period, for example "P7D", or "" for none.
        SubscribeProductBean plan = new SubscribeProductBean(
                new Gson().fromJson("{\"apple_ProductID\":\"" + sku + "\"}", VipPackageInfoBean.class));
        plan.setGoogle(new SubscribeProductGoogleBean(sku, sku, 7990000L, "US$", trial));
        return plan;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog has been shown or the latest one is already closed.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void clickSpan(TextView view) {
        ((Spanned) view.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void owned(String sku) {
        // Billing answers paid only for this one flow, so the sku becomes owned while later pays
        // in the test stay unpaid; the sku must be in the catalogue.
        TestBilling.setPaid();
        JalnorenPayManager.INSTANCE.launchBillingFlow(JalnorenPayManager.INSTANCE.createPayMethodData(sku));
        TestBilling.reset();
    }

    @Test
    public void theStyleConfigWiresTheManagersWhenTheRequestEnds() throws Exception {
        write("config/matrix_MemberCenter_ABTest.json", "{\"style\": \"B\"}");
        ConfigManager.getInstance().requestData();
        // getConfig falls back to "A" until the requested file has been read, so "B" shows the
        // request has ended.
        waitFor(() -> "B".equals(ConfigManager.getInstance().getConfig("matrix_MemberCenter_ABTest", "style", "A")));

        SubscribeManagerHelper.getInstance().restorePurchases(activity);
        // Nothing is owned, so restore shows the restored-fail title; this only works once the
        // managers are wired.
        assertEquals(activity.getString(R.string.union_subs_restored_fail), text(shownDialog(), R.id.tv_title));
    }

    @Test
    public void theConfiguredEntrySoundIsDownloadedWhenTheManagersAreWired() throws Exception {
        write("sounds/enter.json", "sound bytes");
        // The sound URL is served from the sounds/enter.json file written above.
        write("config/matrix_Oversea_Vip_Enter_Sound_Union.json", "{\"sound\": \"" + server.url() + "sounds/enter\"}");
        ConfigManager.getInstance().requestData();
        Field path = field(SoundHelper.class, "subsSoundPath");
        // clearSubscriptions set the path to null, so a non-null value means this test's download
        // has finished.
        waitFor(() -> getQuietly(path) != null);
        File sound = new File((String) path.get(null));
        assertEquals("enter", sound.getName());
        assertEquals("sound bytes", new String(Files.readAllBytes(sound.toPath()), StandardCharsets.UTF_8));
        // Deleted so the downloaded file does not outlive the test.
        sound.delete();
    }

    /**
     * BooleanSupplier cannot throw checked exceptions, so the access failure is rethrown as an
     * AssertionError.
     */
    private static Object getQuietly(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePageShowsTheErrorViewThenThePlansWithTheirButtons() throws Exception {
        SubscribeManagerHelper.getInstance().subscribe(activity, new SubscribeSourceRouteBean("home", "banner"), "home", null, false);
        // Robolectric only records started intents, so the page is built from the recorded intent
        // by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        ViewGroup state = page.findViewById(R.id.layout_state);
        // While the package request is pending, the state layout holds only the loading view.
        assertTrue(state.getChildAt(0) instanceof BBLoadingLayout);

        // No package data on the server: the error view; with the data, a retry shows the plans.
        waitFor(() -> state.getChildCount() > 1);
        View error = state.getChildAt(1);
        assertTrue(error instanceof SubscribeErrorLayout);
        assertEquals(View.GONE, state.getChildAt(0).getVisibility());
        // Without the plans a tap on the pay button does nothing; the benefits have their icons.
        click(page.findViewById(R.id.btn_pay));
        assertEquals(R.drawable.union_subs_ic_welfare_1, (int) SubscribeBusinessHelper.INSTANCE.getWelfare().getItems().get(0).getIcon());
        // Copies the repository's package data into the server folder; the relative path resolves
        // against the test's working directory.
        write("ordercenter/vip_super_package.json", new String(Files.readAllBytes(
                new File("stubs/stubserver/data/ordercenter/vip_super_package.json").toPath()), StandardCharsets.UTF_8));
        // Tapping the error view retries the package request, which now finds the file.
        error.performClick();
        LinearLayout plans = page.findViewById(R.id.layout_plans);
        waitFor(() -> plans.getChildCount() > 0);

        assertEquals(2, plans.getChildCount());
        // The retry removed the error view, leaving only the hidden loading view.
        assertEquals(1, state.getChildCount());
        // The first plan is selected by default, so its 7-day trial labels the pay button.
        assertEquals(page.getString(R.string.union_subs_7_day_free_trial), ((TextView) page.findViewById(R.id.tv_pay)).getText().toString());
        assertEquals(page.getString(R.string.union_subs_txt_bottom_btn_trial), ((TextView) page.findViewById(R.id.btn_subscribe)).getText().toString());
        assertEquals("US$7.99", ((TextView) ((ViewGroup) plans.getChildAt(0)).getChildAt(1)).getText().toString());

        // Choosing the yearly plan (3-day trial) changes the pay button.
        plans.getChildAt(1).performClick();
        assertEquals(page.getString(R.string.union_subs_3_day_free_trial), ((TextView) page.findViewById(R.id.tv_pay)).getText().toString());
    }

    @Test
    public void theAgreementsOfThePageOpenTheirPages() {
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_renewal_agreement, R.id.tv_privacy_agreement, R.id.tv_user_agreement}) {
            // getNextStartedActivity consumes the recorded intent, so each pass checks the
            // activity started by its own click.
            page.findViewById(id).performClick();
            assertEquals(AgreementActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void payingOfflineReportsTheFailureAndShowsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the pay sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Cleared so only logs written by this pay are searched below.
        ShadowLog.clear();

        SubPayManager.pay(activity, plan("vip_month", "P7D"), paid::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(paid.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The failure is only reported in the "SharjahManager" log with failure_reason=not_net;
        // the callback is never called and no dialog shows.
        assertTrue(ShadowLog.getLogsForTag("SharjahManager").stream().anyMatch(log -> log.msg.contains("failure_reason=not_net")));
    }

    @Test
    public void aFailedParentCheckEndsThePaymentAsVerifyFail() {
        List<SubscribePayStatus> statuses = new ArrayList<>();
        SubscribePayHelper.INSTANCE.pay(activity, new SubscribePayBean(plan("vip_month", "")), (status, msg) -> {
            statuses.add(status);
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }, true);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog gate = (AlertDialog) shownDialog();
        ((EditText) shadowOf(gate).getView()).setText("1");
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed check ends the payment with exactly one status, VERIFY_FAIL.
        assertEquals(List.of(SubscribePayStatus.VERIFY_FAIL), statuses);
    }

    @Test
    public void anUnpaidPlanShowsPurchaseFailedAndRetryPaysAgainUntilPaid() {
        AccountManager.setLogin(false);
        // A child of the activity scope's Job: it is cancelled if that Job is, so the check below
        // shows the failed payment left the scope running.
        Job other = JobKt.Job(LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext().get(Job.Key));
        SubPayManager.pay(activity, plan("vip_month", "P7D"), paid::add);
        shadowOf(Looper.getMainLooper()).idle();
        // No result before the parent check is answered.
        assertTrue(paid.isEmpty());
        PurchaseManagerTest.answerParentCheck(true);
        assertFalse(other.isCancelled());
        Dialog failed = shownDialog();
        assertTrue(failed instanceof SubscribeResultDialog);
        assertEquals(activity.getString(R.string.union_subs_purchase_failed), text(failed, R.id.tv_title));
        assertEquals(activity.getString(R.string.union_subs_retry), text(failed, R.id.tv_confirm));
        // The unpaid flow reported false exactly once.
        assertEquals(List.of(false), paid);

        // Test code alone sets billing to paid; the retry then pays, and signed out the success
        // dialog offers to sign in.
        TestBilling.setPaid();
        click(failed.findViewById(R.id.btn_confirm));
        PurchaseManagerTest.answerParentCheck(true);
        Dialog success = shownDialog();
        assertTrue(success instanceof SubscribeSuccessDialog);
        // The retry appended true, the paid result.
        assertEquals(List.of(false, true), paid);
        assertTrue(SubscribePayHelper.INSTANCE.isSubscribed());
        click(success.findViewById(R.id.btn_confirm));
        // Confirming the success dialog while signed out leads to a signed-in account.
        assertTrue(AccountManager.isLogin());
    }

    @Test
    public void aSoundStoppedWhileItsPlayerIsCreatedIsReleasedUnplayed() throws Exception {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every data source gets a default MediaInfo, so the shadow player accepts the raw
        // resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(shadow);
            // stop() runs while the player is being created, before play could start it.
            SubscribeSoundUtil.INSTANCE.stop();
        });
        SubscribeSoundUtil.INSTANCE.play(R.raw.union_subs_enter_page, null);
        // States compare by enum declaration order, so this waits until the player has moved past
        // PREPARED.
        waitFor(() -> !players.isEmpty() && players.get(0).getState().compareTo(ShadowMediaPlayer.State.PREPARED) > 0);
        // END means the player was released and never started.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void theResultDialogTypesShowTheirTitleButtonAndFeedbackLink() {
        int[] types = {SubscribeResultDialog.ResultType.Companion.getNoneCode(),
                SubscribeResultDialog.ResultType.Companion.getPurchaseFailCode(),
                SubscribeResultDialog.ResultType.Companion.getRestoreSuccessCode(),
                SubscribeResultDialog.ResultType.Companion.getRestoreFailCode(),
                SubscribeResultDialog.ResultType.Companion.getRestoreGoogleErrorCode(),
                SubscribeResultDialog.ResultType.Companion.getLoginCode()};
        // titles and buttons line up with types by index: the none code and the login code both
        // show the purchase-success title, and only login offers sign-in.
        int[] titles = {R.string.union_subs_purchase_successfully, R.string.union_subs_purchase_failed,
                R.string.subs_restored_success, R.string.union_subs_restored_fail, R.string.union_subs_google_error,
                R.string.union_subs_purchase_successfully};
        int[] buttons = {R.string.union_subs_dialog_confirm, R.string.union_subs_retry, R.string.union_subs_dialog_confirm,
                R.string.union_subs_dialog_confirm, R.string.union_subs_dialog_confirm, R.string.union_subs_login};
        for (int i = 0; i < types.length; i++) {
            // An empty message; only the title, button and feedback link are checked.
            new SubscribeResultDialog(activity, "", types[i]).show();
            Dialog dialog = shownDialog();
            assertEquals(activity.getString(titles[i]), text(dialog, R.id.tv_title));
            assertEquals(activity.getString(buttons[i]), text(dialog, R.id.tv_confirm));
            View feedback = dialog.findViewById(R.id.tv_feedback);
            // Only index 3, the restore-fail type, shows a visible feedback link; the others lack
            // the view or keep it hidden.
            assertEquals(i == 3, feedback != null && feedback.getVisibility() == View.VISIBLE);
            // Dismissed so the dialogs of earlier passes do not stay open behind the next one.
            dialog.dismiss();
        }
    }

    @Test
    public void restoreShowsSuccessFailOrNoConnection() {
        SubscribeManagerHelper.getInstance().restorePurchases(activity);
        assertEquals(activity.getString(R.string.union_subs_restored_fail), text(shownDialog(), R.id.tv_title));

        // After owning a subscription, the same restore call finds it and reports success.
        owned("vip_year");
        SubscribeManagerHelper.getInstance().restorePurchases(activity);
        assertEquals(activity.getString(R.string.subs_restored_success), text(shownDialog(), R.id.tv_title));

        // The callback is invoked directly with NO_CONNECTED, so no billing call is involved; its
        // message is shown as given.
        new RestorePurchasesCallback(activity).invoke(SubscribePayStatus.NO_CONNECTED, "offline");
        Dialog dialog = shownDialog();
        assertEquals(activity.getString(R.string.union_subs_google_error), text(dialog, R.id.tv_title));
        assertEquals("offline", text(dialog, R.id.tv_message));
    }

    @Test
    public void feedbackChecksTheEmailAndTextThenPostsThem() throws Exception {
        SubscribeManagerHelper.getInstance().restorePurchases(activity);
        // The restore-fail dialog is the type with the feedback link, and its span opens the
        // feedback form.
        clickSpan(shownDialog().findViewById(R.id.tv_feedback));
        Dialog feedback = shownDialog();
        assertTrue(feedback instanceof FeedbackDialog);
        EditText contact = feedback.findViewById(R.id.et_contact);
        EditText text = feedback.findViewById(R.id.et_des);
        View submit = feedback.findViewById(R.id.btn_submit);

        contact.setText("parent");
        // The email is checked first: "parent" is rejected before the description is looked at.
        click(submit);
        assertEquals(activity.getString(R.string.subs_feedback_enter_email), ShadowToast.getTextOfLatestToast());
        contact.setText("parent@example.com");
        click(submit);
        // With a valid email but an empty description, the form asks for the suggestion.
        assertEquals(activity.getString(R.string.subs_feedback_enter_sug), ShadowToast.getTextOfLatestToast());

        text.setText("The game does not start");
        click(submit);
        // The post is asynchronous; the dialog closes only after the server has answered.
        waitFor(() -> !feedback.isShowing());
        assertEquals(activity.getString(R.string.subs_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
        // The server's request list shows the form was sent as a POST to /feedback.
        assertTrue(server.requests().contains("POST /feedback"));
    }
}

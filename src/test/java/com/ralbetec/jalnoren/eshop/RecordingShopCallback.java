package com.ralbetec.jalnoren.eshop;

import android.app.Activity;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.config.ConfigManager;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** A ShopCallback that records what the shop asks of the app, and the shop tests' helpers. */
public class RecordingShopCallback implements ShopCallback {
    public final List<String> calls = new ArrayList<>();
    public boolean subscribed = true;
    public Function0<Unit> loginSuccess;
    public Function0<Unit> verifySuccess;
    /** The store's records by sku (EshopComInfoBean JSON); when set, prices come from the store. */
    public java.util.Map<String, Object> storePrices;

    @Override public void synUserInfo(int type, String msg) { calls.add("synUserInfo " + type); }
    @Override public boolean haveSubscribe() { return subscribed; }
    @Override public void onCloseShop(int closeType, boolean consumed) { calls.add("onCloseShop " + closeType); }
    @Override public boolean reloadPayInfo() { return storePrices != null; }
    @Override public void getComProductInfo(List<String> skus, EshopComInfoListCallback callback) { calls.add("getComProductInfo " + skus); callback.onResult(storePrices); }
    @Override public void registerUnreadNumber(Function1<? super Integer, Unit> listener) { listener.invoke(3); }
    @Override public void unregisterUnreadNumber() { }
    @Override public void openVipCenter() { calls.add("openVipCenter"); }
    @Override public boolean needLimitMemoryUsage() { return false; }
    @Override public void giftDelivery() { calls.add("giftDelivery"); }
    @Override public void doLogin(Function0<Unit> onSuccess, Function0<Unit> onFailed) { calls.add("doLogin"); loginSuccess = onSuccess; }
    @Override public void onVerify(Function0<Unit> onSuccess, Function0<Unit> onFailed) { calls.add("onVerify"); verifySuccess = onSuccess; }
    @Override public void onPay(Activity activity, EshopPayDataBean payData, EshopAnalyse analyse) { calls.add("onPay " + payData.getGoodId()); }
    @Override public void onPayCallback(int type, boolean success, String msg) { calls.add("onPayCallback " + type); }
    @Override public void onFootAction(Activity activity, String action) { calls.add("foot " + action); }

    /** Starts the stub server with the shop's data and points the app at it. */
    public static StubServer startShopServer() throws IOException {
        StubServer server = StubServer.start(0, StubServer.DEFAULT_DATA_DIR);
        App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
        ProductDetailCache.getInstance().clear();
        try {
            resetClickGuard();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static <T extends android.view.View> List<T> findAll(android.view.View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                findAll(((android.view.ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** Forgets the last click, as the test clock starts again in each test. */
    public static void resetClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field field = com.ralbetec.jalnoren.eshop.utils.CommonUtil.class.getDeclaredField("lastClickTime");
        field.setAccessible(true);
        field.setLong(null, -1000L);
    }

    /** Runs the main looper until the condition holds (loads run on their own thread). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

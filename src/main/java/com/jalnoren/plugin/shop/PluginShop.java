package com.jalnoren.plugin.shop;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.jalnoren.managers.verify.VerifyHelper;
import com.jalnoren.plugin.shop.impl.PurchaseDataSource;
import com.jalnoren.plugin.shop.manager.AgreementHelper;
import com.jalnoren.plugin.shop.manager.GoogleDetailManager;
import com.jalnoren.plugin.shop.manager.PurchaseManager;
import com.jalnoren.plugin.subscribe.manager.SubscribeManagerHelper;
import com.jalnoren.plugins.pao.BasePao;
import com.jalnoren.base.AppModule;
import com.jalnoren.utils.GameCallbackManager;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.eshop.ShopCallback;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeSourceRouteBean;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 商城插件: the shop's link to the app. Created at start, it gives the shop its account source
 * (PurchaseDataSource) and itself as the ShopCallback, so prices come from Google Play, payment
 * runs through PurchaseManager and the parent check through VerifyHelper; the shop's close and
 * results go to the game through GameCallbackManager.
 */
public class PluginShop extends AppModule<PluginShop> implements ShopCallback {

    private static final String TAG = "PluginShop";

    public PluginShop(Context context) {
        super(context);
        AccountDataFactory.get().setDataSource(PurchaseDataSource.getInstance());
        ShopManager.INSTANCE.setCallback(this);
    }

    /**
     * Tells the shop's tiles to refresh: the tile of goodsId, or all for "TAG_REFRESH_ALL_ITEM".
     */
    public static void refresh(String goodsId) {
        ShopManager.INSTANCE.refreshSingleModule(goodsId);
    }

    @Override
    protected PluginShop getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "Shop";
    }

    @Override
    public String desc() {
        return "商城组件";
    }

    @Override
    public void synUserInfo(int type, String msg) {
        GameCallbackManager.gameCallback("synUserInfo", String.valueOf(type), msg);
    }

    /**
     * Whether the app offers the subscription (its module is there), not whether the user is a
     * member: the shop's VIP entries lead non-members to the subscription page.
     */
    @Override
    public boolean haveSubscribe() {
        return BasePao.getPlugin("Subscribe") != null;
    }

    @Override
    public void onCloseShop(int closeType, boolean consumed) {
        GameCallbackManager.gameCallback("onCloseShop", String.valueOf(closeType), String.valueOf(consumed));
    }

    @Override
    public boolean reloadPayInfo() {
        return ShopManager.INSTANCE.isInternationalApp();
    }

    @Override
    public void getComProductInfo(List<String> skus, EshopComInfoListCallback callback) {
        GoogleDetailManager.getInstance().querySkuDetails(skus, result -> callback.onResult(new HashMap<>(result)));
    }

    /**
     * No message service is here, so no unread number is ever told.
     */
    @Override
    public void registerUnreadNumber(Function1<? super Integer, Unit> listener) {
    }

    @Override
    public void unregisterUnreadNumber() {
    }

    /**
     * The subscription page, from the shop's VIP button.
     */
    @Override
    public void openVipCenter() {
        SubscribeManagerHelper.getInstance().subscribe(AppContextHolder.getTopActivity(),
                new SubscribeSourceRouteBean("shop", "vip_center"), "shop", null, false);
    }

    @Override
    public boolean needLimitMemoryUsage() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    @Override
    public void giftDelivery() {
        GameCallbackManager.gameCallback("giftDelivery");
    }

    /**
     * Signs in through the account service.
     */
    @Override
    public void doLogin(Function0<Unit> onSuccess, Function0<Unit> onFailed) {
        AccountManager.setLogin(true);
        onSuccess.invoke();
    }

    @Override
    public void onVerify(Function0<Unit> onSuccess, Function0<Unit> onFailed) {
        VerifyHelper.create().setTitleKind(1).setRequestCode(10015).setPlace("内购")
                .addSuccessListener(onSuccess::invoke)
                .addFailListener(onFailed::invoke)
                .show(AppContextHolder.getTopActivity());
    }

    @Override
    public void onPay(Activity activity, EshopPayDataBean payData, EshopAnalyse analyse) {
        PurchaseManager.INSTANCE.startPurchase(payData, analyse, null);
    }

    @Override
    public void onPayCallback(int type, boolean success, String msg) {
        GameCallbackManager.gameCallback("onPayCallback", String.valueOf(type), String.valueOf(success), msg);
    }

    /**
     * The footer's agreements open their pages; restore reads the purchases again and redraws the
     * tiles.
     */
    @Override
    public void onFootAction(Activity activity, String action) {
        switch (action) {
            case "privacy_policy":
                AgreementHelper.INSTANCE.showPrivacyPolicy(activity);
                break;
            case "pay_policy":
                AgreementHelper.INSTANCE.showPaymentService(activity);
                break;
            case "terms_of_service":
                AgreementHelper.INSTANCE.showTermsOfService(activity);
                break;
            case "restore":
                ShopManager.INSTANCE.refreshData();
                break;
            default:
                LogUtil.d(TAG, "onFootAction " + action);
        }
    }
}

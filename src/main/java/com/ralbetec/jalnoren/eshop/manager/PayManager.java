/*
 * Singleton that decides how a product should be shown or unlocked and drives the purchase flow.
 * resolvePayType turns a pay-data bean and an optional tag into a numeric type through a fixed
 * priority order. toPay2 checks network, login, VIP, already-bought and limited-free status in
 * turn, and only after all of them starts parental verification or hands off to the shop
 * callback's payment. For the international app, getPurchasedModules adds to the account's
 * purchased list the module ids kept in pendingModuleIds, which are loaded from product details
 * once per purchaseListLoaded cycle and cleared by resetPurchaseState.
 */
package com.ralbetec.jalnoren.eshop.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.ShopCallback;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager;
import com.ralbetec.jalnoren.eshop.analyse.EshopPurchaseTraceManager;
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager;
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean;
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.data.account.AccountDataSource;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.data.factory.PayDataFactory;
import com.ralbetec.jalnoren.eshop.data.pay.PayDataSource;
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jonathanfinerty.once.Once;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 支付管理类，负责处理支付校验和支付逻辑
 */
public class PayManager {
    
    /** 日志标签 */
    public static final String TAG = "EshopPayManager";
    
    /** 单例实例，使用volatile保证多线程可见性 */
    public static volatile PayManager instance;
    
    /** 验证成功标记的key */
    public static final String VERIFY_SUCCESS_KEY = TAG + "_VERIFY_SUCCESS";

    /** 已购买或正在支付的module id集合 */
    public final CopyOnWriteArrayList<String> pendingModuleIds = new CopyOnWriteArrayList<>();
    
    /** 账号数据源 */
    public final AccountDataSource accountDataSource;
    
    /** 支付数据源 */
    public PayDataSource payDataSource;

    /** 商店回调 */
    public final ShopCallback shopCallback;
    
    /** 是否已加载购买列表 */
    public boolean purchaseListLoaded;
    
    /**
     * 构造函数
     * <p>初始化相关数据源</p>
     */
    public PayManager() {
        accountDataSource = AccountDataFactory.get().create();
        // The callback is read once at construction, so every later login, verify and pay step
        // uses this object.
        shopCallback = ShopManager.INSTANCE.getCallback();
        payDataSource = PayDataFactory.get().create();
        pendingModuleIds.clear();
    }
    
    /** 获取单例实例 */
    public static PayManager getInstance() {
        // Double-checked locking: the volatile field plus the second null check inside the lock
        // ensure only one instance is built when threads race.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断用户是否可以免费使用内容
     *
     * <p>根据限免标记和用户类型判断用户是否可以免费使用内容</p>
     *
     * @param limitFree 是否限免
     * @param userType 用户类型（0=全员免费，1=未付费用户免费，2=已付费用户免费）
     * @return true 表示可以免费使用，false 表示需要付费
     */
    public boolean isFreeForUser(boolean limitFree, int userType) {
        // Returns false whenever limitFree is false, whatever the user type.
        if (!limitFree) {
            return false;
        }

        // In the international app every limited-free item is free, so userType is ignored.
        if (ShopManager.INSTANCE.isInternationalApp()) {
            return true;
        }

        switch (userType) {
            case 0: // 全员免费
                return true;

            // Example: limitFree true, userType 1 and an account with no payment gives true; the
            // same account with userType 2 gives false.
            case 1: // 未付费用户免费
                return !accountDataSource.hasPay();

            case 2: // 已付费用户免费
                return accountDataSource.hasPay();

            default:
                return false;
        }
    }

    /**
     * 判定当前应使用的“支付/展示类型”。
     *
     * <p>优先级（从高到低）：</p>
     * <ol>
     *   <li>会员 => 2</li>
     *   <li>模块列表为空或payState为3 => 3，payState为2 => 2</li>
     *   <li>商品无未购买模块 => 3</li>
     *   <li>Tag=discount/限时打折 => 9</li>
     *   <li>Tag=new/新 => 7</li>
     *   <li>Tag=hot/热 => 8</li>
     *   <li>单买且限免判断命中 => 1</li>
     *   <li>单买且配置了限免转付费 => 6</li>
     *   <li>单买且有折扣或payState为10 => 10</li>
     *   <li>其余返回payState</li>
     * </ol>
     */
    public int resolvePayType(@Nullable EshopPayDataBean dataBean, @Nullable String tagText) {
        // Returning 0 for a null bean keeps callers from failing before any account lookup.
        if (dataBean == null) {
            return 0;
        }

        // 会员
        if (accountDataSource.isVip()) {
            // Membership outranks every other state, including tags and limited-free.
            EshopLogUtil.d(TAG, "是会员");
            return 2;
        }

        // 模块列表为空，按已经购买处理。
        if (dataBean.getModuleIdList().isEmpty()) {
            // An empty module list counts as bought and returns 3.
            EshopLogUtil.d(TAG, "模块已经全部购买");
            return 3;
        }

        // 已标记已解锁
        if (dataBean.getPayState() == 3) {
            EshopLogUtil.d(TAG, "模块已经全部购买");
            return 3;
        }

        // payState 2 is returned as 2 rather than 3, matching the member result.
        if (dataBean.getPayState() == 2) {
            EshopLogUtil.d(TAG, "模块已经全部购买");
            return 2;
        }

        // 未购买模块为空，按已经购买处理。
        List<String> purchasedModel = getPurchasedModules();
        // A null purchased list is treated as nothing bought, so every module counts as
        // unpurchased.
        if (purchasedModel == null) {
            purchasedModel = new ArrayList<>();
        }
        // Example: modules [a, b] with [a] purchased leaves [b], so the flow goes on; with [a, b]
        // purchased the list is empty and 3 is returned.
        List<String> unPurchasedModuleIds = new ArrayList<>();
        for (String moduleId : dataBean.getModuleIdList()) {
            if (!purchasedModel.contains(moduleId)) {
                unPurchasedModuleIds.add(moduleId);
            }
        }
        if (unPurchasedModuleIds.isEmpty()) {
            return 3;
        }

        // 命中 Tag 时由 Tag 决定展示类型
        if (!TextUtils.isEmpty(tagText)) {
            // Tags are matched by substring in this order, so "new discount" gives 9 and "hot new"
            // gives 7; any tag hit also comes before the limited-free check.
            if (tagText.contains("discount") || tagText.contains("限时打折")) {
                return 9;
            }
            if (tagText.contains("new") || tagText.contains("新")) {
                return 7;
            }
            if (tagText.contains("hot") || tagText.contains("热")) {
                return 8;
            }
        }

        // 单买与限免分支
        if (dataBean.getOriginGoodsType() == 0) {

            // 限免
            if (isFreeForUser(dataBean.isLimitFree(), dataBean.getUserType())) {
                // Only single-purchase goods, originGoodsType 0, reach the limited-free,
                // free-to-paid and special-offer checks.
                return 1;
            }

            // 限免转付费
            if (hasFreeConfig(dataBean.getLocalFreeConfig())) {
                // Limited-free to paid outranks a discount, so a bean with both gives 6.
                return 6;
            }
            // A discountType other than -1 or a payState of 10 gives 10; for other goods types
            // payState 10 still comes back as 10 from the last line.
            if (dataBean.getDiscountType() != -1 || dataBean.getPayState() == 10) {
                EshopLogUtil.test("特惠购买");
                return 10;
            }
        }


        // 其余按照 payState 返回。
        return dataBean.getPayState();
    }

    /** 判断是否配置了有效的限免转付费。 */
    public final boolean hasFreeConfig(@Nullable GameFreeConfigBean config) {
        // A freeType of -1 counts as not configured, the same as a null config.
        return config != null && config.getFreeType() != -1;
    }
    
    /**
     * 发起支付
     *
     * @param activity 支付操作的 Activity 上下文，为空时直接返回
     * @param dataBean 支付数据Bean包含商品信息和用户状态
     * @param analyse  统计数据包含支付页面信息
     * @param verify   是否需要家长验证true表示需要验证，false表示直接支付
     * @see #isFreeForUser(boolean, int) 判断用户是否可以免费使用
     */
    public void toPay2(Activity activity, EshopPayDataBean dataBean, EshopAnalyse analyse, boolean verify) {
        // A null activity ends the call before any logging, tracing or callback.
        if (activity == null) {
            return;
        }
        EshopLogUtil.d(TAG, "toPay() called with: activity = [" + activity + "], bean = [" + JsonUtil.toJson(dataBean) + "], analyse = [" + analyse + "], verify = [" + verify + "]");
        // The trace record is created before the network check so that handleNetError can record
        // the failure on it.
        EshopPurchaseTraceManager.get().getImp().createTraceData(analyse);
        // 无网络提示
        if (!NetUtil.isNetActive()) {
            // With no network the call stops here and the login, VIP and purchase checks are not
            // made.
            handleNetError(analyse);
            return;
        }
        // 未登录，先进行登录
        if (!accountDataSource.isLogin()) {
            // Payment resumes only from the login-success callback, which fetches fresh pay data.
            startLogin(activity, analyse, dataBean);
            return;
        }

        // 判断是否会员
        if (accountDataSource.isVip()) {
            // Members get an unlock toast and callback code 3 without payment; the international
            // app shows a string resource instead of the fixed text.
            if (ShopManager.INSTANCE.isInternationalApp()) {
                ToastUtil.showToastShort(R.string.eshop_purchase_success);
            } else {
                ToastUtil.showToastShort("已为您解锁该内容");
            }
            if (shopCallback != null) {
                shopCallback.onPayCallback(3, true, "VIP解锁");
            }
            return;
        }

        // 判断是否已经购买
        if (dataBean.getPayState() == 3) {
            // Only payState 3 counts as bought here, unlike resolvePayType, which also checks the
            // module list.
            if (ShopManager.INSTANCE.isInternationalApp()) {
                ToastUtil.showToastShort(R.string.eshop_purchase_success);
            } else {
                ToastUtil.showToastShort("您已购买过该内容");
            }
            if (shopCallback != null) {
                shopCallback.onPayCallback(2, true, "已购买解锁");
            }
            return;
        }

        // 单买、无折扣且限免
        if (dataBean.getOriginGoodsType() == 0
                && dataBean.getDiscountType() == -1
                && isFreeForUser(dataBean.isLimitFree(), dataBean.getUserType())) {
            // Unlike resolvePayType, a limited-free single item with a discount, discountType not
            // -1, is not unlocked here and goes on to payment.
            if (ShopManager.INSTANCE.isInternationalApp()) {
                ToastUtil.showToastShort(R.string.eshop_purchase_success);
            } else {
                ToastUtil.showToastShort("已为您解锁该内容");
            }
            if (shopCallback != null) {
                shopCallback.onPayCallback(4, true, "限免解锁");
            }
            return;
        }
        // Without a shop callback neither verification nor payment starts, and no toast or result
        // is given.
        if (shopCallback != null) {
            // When verify is true, payment waits for the verification-success callback in
            // startVerify.
            if (verify) {
                EshopLogUtil.e(TAG, "支付-打开验证框");
                startVerify(activity, dataBean, analyse);
            } else {
                shopCallback.onPay(activity, dataBean, analyse);
            }
        }
    }
    
    /**
     * 添加待处理的模块ID
     *
     * @param moduleIds 模块id
     */

    public void addPendingModule(String moduleIds) {
        try {
            if (TextUtils.isEmpty(moduleIds)) {
                return;
            }
            // Duplicate ids are ignored, so each module id is held at most once by this method.
            if (pendingModuleIds.contains(moduleIds)) {
                return;
            }
            pendingModuleIds.add(moduleIds);
        } catch (Exception ex) {
            EshopLogUtil.logException(ex);
        }
    }


    /**
     * 获取已经购买模块
     *
     * @return 已购模块
     */
    public List<String> getPurchasedModules() {
        // Outside the international app the account's list is returned as it is, with no pending
        // ids added.
        if (!ShopManager.INSTANCE.isInternationalApp()) {
            return accountDataSource.getPurchasedModule();
        }
        List<String> moduleList = accountDataSource.getPurchasedModule();
        if (moduleList != null) {
            // Loads module ids from cached product details into pendingModuleIds before they are
            // appended, so the first call already includes them.
            loadPurchasedModules(moduleList);
            // Ids may appear twice in the result; callers such as resolvePayType only use
            // contains, so repeats do not change their outcome.
            moduleList.addAll(pendingModuleIds);
        } else {
            // A null account list gives an empty list, and pending ids are not added in that case.
            moduleList = new ArrayList<>();
        }

        EshopLogUtil.e(TAG, "谷歌-已经购买商品数据是->", JsonUtil.toJson(moduleList));

        return moduleList;
    }

    /**
     * 重置购买状态
     */
    public void resetPurchaseState() {
        try {
            // 重置购买列表加载状态
            purchaseListLoaded = false;
            // 清空待处理的模块ID列表
            pendingModuleIds.clear();
            // After the reset the next international getPurchasedModules reloads module ids from
            // the product cache.
            purchaseListLoaded = false;
        } catch (Exception e) {
            EshopLogUtil.logException(e);
        }
    }


    /**
     * 处理无网络
     */
    public final void handleNetError(EshopAnalyse analyse) {
        ToastUtil.showToastShort(R.string.eshop_net_error);
        // Records the payment failure under "无网络" against the view it came from, then ends the
        // trace.
        SharjahEventManager.get().recordPayFail(analyse.getFromView(), analyse.getPayEventWithFailMsg("无网络"));
        EshopAioManager.recordPayFail("无网络");
        EshopPurchaseTraceManager.get().getImp().onNetError();
    }

    /**
     * 启动登录流程
     */
    public final void startLogin(Activity activity, EshopAnalyse analyse, EshopPayDataBean bean) {
        EshopLogUtil.e(TAG, "开始登录");
        // 由回调执行登录
        if (shopCallback != null) {
            // The first function runs on login success and the second on failure or cancel; with
            // no callback nothing happens.
            shopCallback.doLogin(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Data is refreshed before the pay data is fetched again, so the retry sees
                    // the logged-in state.
                    ShopManager.INSTANCE.refreshData();
                    if (analyse.isHomePage()) {
                        // 首页登录结果数据埋点
                        SharjahEventManager.get().recordHomeItemClickFeedback(analyse.getActionEvent("登录成功"));
                        EshopAioManager.recordHomeItemClickFeedback(analyse.getAioKey(), "登录成功");
                    } else {
                        // 详情页登录结果数据埋点
                        SharjahEventManager.get().recordDetailClickFeedback(analyse.getActionEvent("登录成功"));
                    }
                    // The bean is fetched again by good id rather than reused, because login may
                    // change its state, for example to VIP or bought.
                    EshopPayDataBean payDataBean = payDataSource.getPayData(bean.getGoodId());
                    // verify is false on the retry, so after a successful login payment starts
                    // without parental verification.
                    toPay2(activity, payDataBean, analyse, false);
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    if (analyse.isHomePage()) {
                        // 首页登录结果数据埋点
                        SharjahEventManager.get().recordHomeItemClickFeedback(analyse.getActionEvent("登录失败"));
                        EshopAioManager.recordHomeItemClickFeedback(analyse.getAioKey(), "登录失败");
                    } else {
                        // 详情页登录结果数据埋点
                        SharjahEventManager.get().recordDetailClickFeedback(analyse.getActionEvent("登录失败"));
                    }
                    // 登录失败的数据埋点
                    SharjahEventManager.get().recordPayFail(analyse.getFromView(), analyse.getPayEventWithFailMsg("用户取消登录"));
                    // Any login failure is recorded as a payment failure with the cancel reason.
                    EshopAioManager.recordPayFail("用户取消登录");
                    return null;
                }
            });
        }
    }

    /**
     * 加载已购买的模块列表
     * <p>根据商品ID获取商品详情中的模块ID，只加载一次</p>
     */
    public synchronized void loadPurchasedModules(@NonNull List<String> productIds) {
        try {
            // Loads at most once until resetPurchaseState; synchronized keeps two callers from
            // adding the same ids twice.
            if (purchaseListLoaded) {
                return;
            }
            for (String productId : productIds) {
                // Product ids missing from the cache, or without module ids, are skipped, and the
                // flag is still set, so they are not retried before a reset.
                ProductDetailBean productDetailBean = ProductDetailCache.instance.getProductDetail(productId);
                if (productDetailBean != null && productDetailBean.getModuleIDList() != null) {
                    pendingModuleIds.addAll(productDetailBean.getModuleIDList());
                }
            }
            // Set only after the loop finishes; an exception part-way leaves it false, so ids
            // already added can be added again on the next call.
            purchaseListLoaded = true;
        } catch (Exception e) {
            EshopLogUtil.logException(e);
        }
    }
    
    /**
     * 启动验证流程
     *
     * @param activity 支付操作的 Activity 上下文
     * @param bean     支付数据Bean
     * @param analyse  统计数据
     */
    public final void startVerify(Activity activity, EshopPayDataBean bean, EshopAnalyse analyse) {
        // 验证并进行支付
        shopCallback.onVerify(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (analyse.isHomePage()) {
                    // 首页家长验证数据埋点
                    SharjahEventManager.get().recordHomeItemClickFeedback(analyse.getActionEvent("家长验证成功"));
                    EshopAioManager.recordHomeItemClickFeedback(analyse.getAioKey(), "家长验证成功");
                } else {
                    // 详情页家长验证数据埋点
                    SharjahEventManager.get().recordDetailClickFeedback(analyse.getActionEvent("家长验证成功"));
                }
                // shopCallback is not null-checked here; toPay2 only calls this method when the
                // callback is set.
                shopCallback.onPay(activity, bean, analyse);
                // 验证成功后，设置验证成功标志
                Once.markDone(VERIFY_SUCCESS_KEY);
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {

                if (analyse.isHomePage()) {
                    // 首页家长验证数据埋点
                    SharjahEventManager.get().recordHomeItemClickFeedback(analyse.getActionEvent("家长验证失败"));
                    EshopAioManager.recordHomeItemClickFeedback(analyse.getAioKey(), "家长验证失败");
                } else {
                    // 详情页家长验证数据埋点
                    SharjahEventManager.get().recordDetailClickFeedback(analyse.getActionEvent("家长验证失败"));
                }
                // A failed verification ends the flow with a pay-fail record and no payment.
                SharjahEventManager.get().recordPayFail(analyse.getFromView(), analyse.getPayEventWithFailMsg("家长验证失败"));
                EshopAioManager.recordPayFail("家长验证失败");
                return null;
            }
        });
    }
}

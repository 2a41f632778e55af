/*
 * Keeps the shop's product catalogue and a process-wide cache of Google Play SKU details keyed by
 * SKU. refreshGoods asks the in-app data source for the server goods list, stores it, and requests
 * Google details for every product ID. Each returned detail is merged with its matching server
 * product (corner mark, type, module IDs, limited-free config), then cached and handed to the
 * callback. getOwnPurchases combines the account's purchased SKUs with that catalogue to work out
 * purchased module IDs, and adds Google purchases of product type 1. The singleton registers an
 * account listener on creation, so a login change forces a catalogue refresh and a full shop
 * refresh.
 */
package com.jalnoren.plugin.shop.manager;

import android.text.TextUtils;

import com.jalnoren.bean.GoodsFreeConfigBean;
import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.plugin.shop.PluginShop;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.bean.EshopGoodsPriceInfo;
import com.ralbetec.jalnoren.eshop.bean.InAppProductBean;
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory;
import com.ralbetec.jalnoren.eshop.data.factory.InAppDataFactory;
import com.ralbetec.jalnoren.eshop.data.inapp.InAppDataSource;
import com.ralbetec.jalnoren.overseas.account.base.AccountManager;
import com.ralbetec.jalnoren.overseas.account.base.callback.AccountCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

import rx.Observer;

/**
 * 类描述：商品数据处理类
 */
public class ShopGoodsManager {

    private static final String TAG = "ShopGoodsManager";

    /**
     * Server goods list. It is filled by refreshGoods when a callback is given and by the lazy
     * fetch in getOwnPurchases, and getOwnPurchases reads it to map purchased SKUs to module IDs.
     */
    private List<ProductDetailBean> productDetails;

    private InAppDataSource inAppDataSource = InAppDataFactory.get().create();

    /**
     * A ConcurrentHashMap because it is written from data-source and billing callbacks and read by
     * GoogleDetailManager; a null key or value throws NullPointerException.
     */
    private Map<String, SkuDetailBean> skuDetailMap;

    private AccountCallback accountCallback;

    private ShopGoodsManager() {
        skuDetailMap = new ConcurrentHashMap<>();
        registerAccountCallback();
    }

    /**
     * Returns the live map, not a copy, so GoogleDetailManager reads the cache directly.
     */
    public Map<String, SkuDetailBean> getSkuDetailMap() {
        return skuDetailMap;
    }

    /**
     * 获取已购买模块列表
     */
    public List<OwnPurchaseBean> getOwnPurchases() {
        List<OwnPurchaseBean> ownPurchaseBeans = new ArrayList<>();
        List<String> accountInAppData = AccountDataFactory.get().create().getPurchasedList();
        List<OwnPurchaseBean> googleSubsData = JalnorenPayManager.INSTANCE.queryPurchases();
        // Google purchases of any product type other than 1 are removed in place from the returned
        // list before it is used.
        if (googleSubsData != null && !googleSubsData.isEmpty()) {
            Iterator<OwnPurchaseBean> iterator = googleSubsData.iterator();
            while (iterator.hasNext()) {
                OwnPurchaseBean bean = iterator.next();
                if (bean.getProductType() != 1) {
                    iterator.remove();
                }
            }
        }
        LogUtil.e(TAG, "谷歌已购买模块列表：" + JsonUtil.toJson(accountInAppData));
        // Without account purchases the result is just the filtered Google list, or a new empty
        // list if there was none.
        if (accountInAppData == null || accountInAppData.isEmpty()) {
            if (googleSubsData == null) {
                return new ArrayList<>();
            }
            return googleSubsData;
        }
        // The catalogue is not loaded yet. This branch starts an asynchronous fetch so that a
        // later call can map SKUs to modules, and meanwhile returns the account's raw purchased
        // list wrapped in one bean with an empty ID.
        if (productDetails == null || productDetails.isEmpty()) {
            inAppDataSource.getInAppGoods(new Function1<InAppProductBean, Void>() {
                @Override
                public Void invoke(InAppProductBean data) {
                    if (data != null) {
                        productDetails = data.getInAppGoodsInfoList();
                    }
                    return null;
                }
            }, false);
            ownPurchaseBeans.add(new OwnPurchaseBean("", accountInAppData));
            LogUtil.e(TAG, "结果数据：" + JsonUtil.toJson(ownPurchaseBeans));
            return ownPurchaseBeans;
        }
        try {
            // Example: with account list [a] and a type-1 product whose ID is b and whose price
            // list holds a, getAllSkus gives [b, a], containsAny is true, and that product's
            // module IDs are added.
            List<String> purchaseModules = new ArrayList<>();
            for (ProductDetailBean detailBean : productDetails) {
                if (detailBean.getGoodsType() != 1) {
                    continue;
                }
                //已购买的设置购买
                if (containsAny(getAllSkus(detailBean), accountInAppData)) {
                    List<String> moduleIDList = detailBean.getModuleIDList();
                    if (moduleIDList != null) {
                        purchaseModules.addAll(moduleIDList);
                    }
                }
            }
            LogUtil.e(TAG, "已购买模块列表：" + JsonUtil.toJson(purchaseModules));
            // All matched module IDs go into one aggregate bean with an empty ID, followed by the
            // filtered Google beans.
            ownPurchaseBeans.add(new OwnPurchaseBean("", purchaseModules));
            if (googleSubsData != null) {
                ownPurchaseBeans.addAll(googleSubsData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ownPurchaseBeans;
    }

    /**
     * Creates the listener once but adds it to AccountManager on every call; the constructor calls
     * this, so the listener is registered as soon as the singleton exists.
     */
    public void registerAccountCallback() {
        if (accountCallback == null) {
            accountCallback = new AccountCallback() {
                @Override
                public void onLoginStateChange(boolean isLogin) {
                    // Forces a reload from the server; with a null callback the invoke in
                    // refreshGoods leaves productDetails and the SKU cache untouched.
                    refreshGoods(true, null);
                    PluginShop.refresh(ShopManager.REFRESH_ALL);
                }

                @Override
                public void onChangeInAppOrder() {

                }

                @Override
                public void onChangeUserData() {

                }
            };
        }
        AccountManager.addAccountCallback(accountCallback);
    }

    /**
     * Removal failures are printed and ignored; accountCallback is kept, so
     * registerAccountCallback re-adds the same listener.
     */
    public void unregisterAccountCallback() {
        if (accountCallback != null) {
            try {
                AccountManager.removeAccountCallback(accountCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ShopGoodsManager getInstance() {
        if (instance == null) {
            synchronized (ShopGoodsManager.class) {
                if (instance == null) {
                    instance = new ShopGoodsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Finds names only for SKUs already cached by loadSkuDetails or putSkuDetail; any other SKU
     * gives an empty string.
     */
    public String getSkuName(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        SkuDetailBean skuDetail = skuDetailMap.get(productId);
        return skuDetail != null ? skuDetail.getName() : "";
    }

    private volatile static ShopGoodsManager instance;

    /**
     * @param forceRefresh 是否刷新缓存
     * @param callback     商品详情列表回调
     */
    public void refreshGoods(boolean forceRefresh, Function1<List<SkuDetailBean>, Void> callback) {
        if (inAppDataSource == null) {
            inAppDataSource = InAppDataFactory.get().create();
        }
        inAppDataSource.getInAppGoods(new Function1<InAppProductBean, Void>() {
            @Override
            public Void invoke(InAppProductBean inAppProductBean) {
                // Both a result and a callback are needed before the goods list is stored and
                // Google details are requested.
                if (inAppProductBean != null && callback != null) {
                    productDetails = inAppProductBean.getInAppGoodsInfoList();
                    loadSkuDetails(inAppProductBean, callback);
                }
                return null;
            }
        }, forceRefresh);
    }

    /**
     * A missing or empty goods list still answers the callback, with an empty list.
     */
    private void loadSkuDetails(InAppProductBean inAppGoods, Function1<List<SkuDetailBean>, Void> callback) {
        if (inAppGoods == null) {
            if (callback != null) {
                callback.invoke(new ArrayList<>());
            }
            return;
        }

        if (inAppGoods.getInAppGoodsInfoList() == null || inAppGoods.getInAppGoodsInfoList().isEmpty()) {
            if (callback != null) {
                callback.invoke(new ArrayList<>());
            }
            return;
        }

        final List<String> skuIds = new ArrayList<>();
        final List<SkuDetailBean> skuDetails = new ArrayList<>();

        //key为ProductID，value为商品详情
        final Map<String, ProductDetailBean> productMap = new HashMap<>(4);

        // Every server product contributes its in-app product ID; a repeated ID appears twice in
        // the request, while productMap keeps the later product.
        for (ProductDetailBean detailBean : inAppGoods.getInAppGoodsInfoList()) {
            //根据服务器提供的ProductId拉取谷歌商品数据
            skuIds.add(detailBean.getInAppProductID());
            productMap.put(detailBean.getInAppProductID(), detailBean);
        }

        if (skuIds.isEmpty()) {
            return;
        }

        // onCompleted and onError do nothing, so the callback runs only from onNext.
        GooglePlayPurchasesPao.INSTANCE.getSkuDetails(skuIds, new Observer<List<SkuDetailBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<SkuDetailBean> skuDetailBeans) {
                for (SkuDetailBean skuDetail : skuDetailBeans) {
                    //将商品数据按照Id存进map，本地缓存
                    ProductDetailBean detail = productMap.get(skuDetail.getSku());
                    if (detail == null) {
                        continue;
                    }
                    //角标
                    skuDetail.setCornerDesc(detail.getCornerMark());
                    //商品类型
                    skuDetail.setGoodsType(detail.getGoodsType());
                    //商品推荐
                    skuDetail.setRecommend(detail.isRecommend());
                    //商品是否选中
                    skuDetail.setDefault(detail.isDefault());
                    //商品购买类型
                    skuDetail.setUserType(String.valueOf(detail.getUserType()));
                    //商品ID
                    skuDetail.setGoodsId(String.valueOf(detail.getGoodsID()));
                    //商品原价
                    skuDetail.setOriginalPrice(detail.getFormatOriginPrice(skuDetail.getPriceAmountMicros()));
                    //限时免费返回的配置
                    if (detail.getGoodsFreeConfig() != null) {
                        // The server-side free config is copied field by field into the
                        // billing-side GoodsFreeConfigBean type. The limited-free flag is computed
                        // once here, so it reflects the time and membership at load.
                        GoodsFreeConfigBean goodsFreeConfigBean = new GoodsFreeConfigBean();
                        goodsFreeConfigBean.setEndDate(detail.getGoodsFreeConfig().getEndDate());
                        goodsFreeConfigBean.setStartDate(detail.getGoodsFreeConfig().getStartDate());
                        goodsFreeConfigBean.setUserTag(detail.getGoodsFreeConfig().getUserTag());
                        goodsFreeConfigBean.setFreeType(detail.getGoodsFreeConfig().getFreeType());
                        goodsFreeConfigBean.setFreeConfig(detail.getGoodsFreeConfig().getFreeConfig());
                        //设置是否限时免费
                        skuDetail.setLimitFree(isFreeActive(detail.getGoodsFreeConfig()));
                        skuDetail.setGoodsFreeConfig(goodsFreeConfigBean);
                    }
                    //模块ID
                    skuDetail.setModuleIDList(detail.getModuleIDList());
                    skuDetails.add(skuDetail);
                    // Cached under the SKU, the same key that GoogleDetailManager and getSkuName
                    // look up.
                    skuDetailMap.put(skuDetail.getSku(), skuDetail);
                }
                if (callback != null) {
                    callback.invoke(skuDetails);
                }
            }
        });
    }

    /**
     * 判断商品限时免费是否有效
     */
    private boolean isFreeActive(com.ralbetec.jalnoren.eshop.bean.home.GoodsFreeConfigBean freeConfigBean) {
        if (freeConfigBean == null) {
            return false;
        }
        // Only free type 0 can be active; every other type gives false.
        if (freeConfigBean.getFreeType() != 0) {
            return false;
        }
        // 判断时间是否满足限时免费时间段
        long currentTimeMillis = System.currentTimeMillis();
        long startDate = freeConfigBean.getStartDate();
        long endDate = freeConfigBean.getEndDate();
        // The window is inclusive: with start 1000 and end 2000, a current time of exactly 2000
        // still counts.
        if (currentTimeMillis < startDate || currentTimeMillis > endDate) {
            return false;
        }
        // 判断付费用户是否满足限时免费条件
        int type = freeConfigBean.getUserTag();
        // User tag 0 applies to everyone, 1 only to non-members and 2 only to members; any other
        // tag, or a membership check that fails, falls through to false.
        switch (type) {
            case 0:
                return true;
            case 1:
                if (!BBPayHelper.isMembers()) {
                    return true;
                }
                break;
            case 2:
                if (BBPayHelper.isMembers()) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * DetailResultRunnable uses this to cache details fetched through GoogleDetailManager.
     */
    public void putSkuDetail(String key, SkuDetailBean skuDetailBean) {
        skuDetailMap.put(key, skuDetailBean);
    }

    /**
     * 获取所有SKU
     */
    private List<String> getAllSkus(ProductDetailBean inAppGoods) {
        // Adds the main product ID first, then each price entry's ID; an exception part way
        // through keeps the IDs gathered so far.
        List<String> skuIds = new ArrayList<>();
        if (inAppGoods == null) {
            return skuIds;
        }
        try {
            skuIds.add(inAppGoods.getInAppProductID());
            List<EshopGoodsPriceInfo> priceInfoList = inAppGoods.getPriceList();
            if (priceInfoList != null && !priceInfoList.isEmpty()) {
                for (EshopGoodsPriceInfo priceInfo : priceInfoList) {
                    skuIds.add(priceInfo.getInAppProductID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "getAllSkuInDetail：" + JsonUtil.toJson(skuIds));
        return skuIds;
    }

    /**
     * Scans listB once for each entry of listA; a null list on either side gives false.
     */
    private boolean containsAny(List<String> listA, List<String> listB) {
        if (listA == null || listB == null) {
            return false;
        }
        for (String s : listA) {
            if (listB.contains(s)) {
                return true;
            }
        }
        return false;
    }
}

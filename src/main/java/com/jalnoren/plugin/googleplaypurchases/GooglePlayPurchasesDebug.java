/*
 * Adds a debug page with four buttons for the Google Play purchase flow, all using the product id
 * "remove_ads". One button requests SKU details. Another starts a purchase, falling back to newly
 * created purchasing data when the pay manager returns none. A third toasts the current purchases
 * as JSON. The last consumes all purchases and then consumes each recorded purchase one by one.
 * The page exists only after registerDebugPage adds it to DebugSystemManager.
 */
package com.jalnoren.plugin.googleplaypurchases;

import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.googleplaypurchases.common.PurchaseConsumer;
import com.jalnoren.plugin.googleplaypurchases.manager.PurchaseRecordManager;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.utils.ToastUtil;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.PageWidgetGroup;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;
import com.ralbetec.jalnoren.overseas.account.base.bean.PurchasedBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 描述：调试界面
 */
public class GooglePlayPurchasesDebug {

    public static void registerDebugPage() {
        PageWidgetGroup payMethodPage = new PageWidgetGroup("谷歌内购模块") {
            @Override
            public void init() {
                addWidget(new WidgetButton("商品信息") {
                    @Override
                    public void onClick() {
                        List<String> productIdList = new ArrayList<>();
                        productIdList.add("remove_ads");
                        // Only the details request is started here; nothing in this handler reads
                        // or shows the result.
                        JalnorenPayManager.INSTANCE.getSkuDetails(productIdList);
                    }
                });
                addWidget(new WidgetButton("购买") {
                    @Override
                    public void onClick() {
                        PayMethodData data = JalnorenPayManager.INSTANCE.createPayMethodData("remove_ads");
                        if (data == null) {
                            // Used when createPayMethodData returns null, so toPay always receives
                            // non-null data.
                            data = PayMethodData.createPurchasingData("remove_ads");
                        }
                        GooglePlayPurchasesPao.INSTANCE.toPay(data, null, false);
                    }
                });
                addWidget(new WidgetButton("获取已付费信息") {
                    @Override
                    public void onClick() {
                        // The purchases query and the JSON conversion both run on the click
                        // thread.
                        ToastUtil.showToastShort("付费信息:" + JsonUtil.toJson(JalnorenPayManager.INSTANCE.queryPurchases(false)));
                    }
                });
                addWidget(new WidgetButton("消耗所有内购") {
                    @Override
                    public void onClick() {
                        // subscribeOn moves the consume work to the io scheduler. There is no
                        // observeOn, so onNext does not run on the main thread by this chain.
                        PurchaseConsumer.instance.consumeAllPurchases()
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    // Errors are swallowed, so a failed consumeAllPurchases ends
                                    // without feedback and skips the per-purchase loop.
                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Boolean consumed) {
                                        // Runs after consumeAllPurchases emits, whatever Boolean
                                        // it emits, and consumes the recorded purchases one token
                                        // at a time.
                                        List<PurchasedBean> purchaseList = PurchaseRecordManager.instance.getPurchasedList();
                                        for (PurchasedBean purchase : purchaseList) {
                                            // Records whose product type is 2 are skipped and left
                                            // unconsumed.
                                            if (purchase.getProductType() == 2) {
                                                continue;
                                            }
                                            PurchaseConsumer.instance.consumePurchase(purchase.getPurchaseToke());
                                        }
                                        // Clears the list object returned by getPurchasedList once
                                        // every token has been submitted.
                                        purchaseList.clear();
                                    }
                                });
                    }
                });
            }
        };
        // The page appears in the debug system only after this call.
        DebugSystemManager.getInstance().addPage(payMethodPage);
    }
}

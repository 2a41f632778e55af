package com.jalnoren.plugins.pao;

import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.managers.JalnorenPayManager;
import com.jalnoren.managers.paymethod.PayMethodInfo;

import java.util.Collections;
import java.util.List;

import rx.Observer;

/**
 * Pays without a pay plugin: straight through Google Play purchases.
 */
public class PayPao extends BasePao {

    public static void pay(PayMethodInfo payMethod, Observer<String> observer) {
        GooglePlayPurchasesPao.INSTANCE.toPay(payMethod.toPayMethodData(), observer, false);
    }

    /**
     * Google's detail of the sku, or null when billing has none.
     */
    public static SkuDetailBean getSkuDetail(String sku) {
        List<SkuDetailBean> details = JalnorenPayManager.INSTANCE.getSkuDetails(Collections.singletonList(sku));
        return details.isEmpty() ? null : details.get(0);
    }
}

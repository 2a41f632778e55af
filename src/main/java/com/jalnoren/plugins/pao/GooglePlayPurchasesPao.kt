package com.jalnoren.plugins.pao

import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.JalnorenPayManager
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.plugin.googleplaypurchases.manager.PurchaseRecordManager
import com.ralbetec.jalnoren.overseas.account.base.bean.PurchasedBean
import rx.Observer

/**
 * Google Play purchases: product details and the purchase flow over billing. Results go to the
 * observer: a purchase gives its purchaseType on success, or an error whose message is the
 * billing response code and whose cause carries the billing message.
 */
object GooglePlayPurchasesPao {

    fun getSkuDetails(skus: List<String>, observer: Observer<List<SkuDetailBean>>) {
        val details = try {
            JalnorenPayManager.getSkuDetails(skus)
        } catch (e: Exception) {
            observer.onError(e)
            return
        }
        observer.onNext(details)
        observer.onCompleted()
    }

    /**
     * Buys data's product, as a subscription when isSubscription; a paid purchase is recorded in
     * PurchaseRecordManager.
     */
    fun toPay(data: PayMethodData, observer: Observer<String>?, isSubscription: Boolean) {
        val purchase = if (isSubscription) PayMethodData(data.productId, 2, data.moduleIds) else data
        val (result, token) = JalnorenPayManager.launchBillingFlow(purchase)
        if (token == null) {
            observer?.onError(Exception(result.responseCode.toString(), Exception(result.debugMessage)))
            return
        }
        PurchaseRecordManager.instance.addPurchase(PurchasedBean(purchase.productId, token, purchase.productType))
        val owned = JalnorenPayManager.queryPurchases().lastOrNull { it.sku == purchase.productId }
        observer?.onNext(owned?.purchaseType ?: "")
        observer?.onCompleted()
    }
}

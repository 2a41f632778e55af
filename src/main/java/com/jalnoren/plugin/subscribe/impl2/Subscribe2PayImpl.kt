/*
 * Maps the subscription module's pay calls onto JalnorenPayManager, keyed by each package's
 * apple_ProductID. canPay and onPay both build pay data from that id, so a product the manager
 * cannot build data for fails before any billing starts. onPay then runs the billing flow and
 * reports success only when a purchase token comes back. Restore and the subscribed state both
 * come from the list of owned purchases.
 */
package com.jalnoren.plugin.subscribe.impl2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.jalnoren.managers.JalnorenPayManager
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.api.ISubscribePay
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean

/**
 * The subscription's billing over Google Play billing (JalnorenPayManager): the plans' sku
 * details, the purchase flow, and the owned subscriptions (product type 2) for restore and state.
 */
class Subscribe2PayImpl : ISubscribePay {
    override fun canPay(activity: FragmentActivity, bean: SubscribePayBean): SubscribePayStatus =
        if (JalnorenPayManager.createPayMethodData(bean.product.packageInfo.apple_ProductID) != null) {
            SubscribePayStatus.SUCCESS
        } else {
            SubscribePayStatus.FAIL
        }

    override fun onPay(activity: FragmentActivity, bean: SubscribePayBean, payResult: (SubscribePayStatus, String?) -> Unit) {
        val data = JalnorenPayManager.createPayMethodData(bean.product.packageInfo.apple_ProductID)
        if (data == null) {
            payResult(SubscribePayStatus.FAIL, null)
            return
        }
        val (result, token) = JalnorenPayManager.launchBillingFlow(data)
        // The billing result's debug message is passed on for both outcomes, so a caller gets it
        // on success as well.
        payResult(if (token != null) SubscribePayStatus.SUCCESS else SubscribePayStatus.FAIL, result.debugMessage)
    }

    override fun onRestorePurchases(activity: Activity, payResult: (SubscribePayStatus, String?) -> Unit) {
        payResult(if (isSubscribe()) SubscribePayStatus.SUCCESS else SubscribePayStatus.FAIL, null)
    }

    override fun getSkuDetail(sku: List<VipPackageInfoBean?>, result: (SubscribePayStatus, List<SubscribeProductGoogleBean>) -> Unit) {
        // Null beans and null product ids are dropped before the query, and the callback always
        // gets SUCCESS, even with an empty list.
        val details = JalnorenPayManager.getSkuDetails(sku.mapNotNull { it?.apple_ProductID })
        result(SubscribePayStatus.SUCCESS, details.map {
            SubscribeProductGoogleBean(it.sku, it.name, it.priceAmountMicros, it.priceTag, it.freeTrialPeriod)
        })
    }

    override fun isSubscribe(): Boolean = JalnorenPayManager.queryPurchases(true).any { it.productType == 2 }

    override fun releasePurchasesService() {
    }
}

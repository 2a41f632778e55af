/*
 * canPay answers at once with a SubscribePayStatus, while onPay, onRestorePurchases and
 * getSkuDetail answer through callbacks that carry a status.
 */
package com.ralbetec.jalnoren.subscribe2.api

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean

/**
 * Billing supplied by the host: sku details, paying, restoring and the subscription state.
 */
interface ISubscribePay {
    fun canPay(activity: FragmentActivity, bean: SubscribePayBean): SubscribePayStatus

    /**
     * payResult gets the outcome status and a nullable message.
     */
    fun onPay(
        activity: FragmentActivity,
        bean: SubscribePayBean,
        payResult: (SubscribePayStatus, String?) -> Unit
    )

    fun onRestorePurchases(activity: Activity, payResult: (SubscribePayStatus, String?) -> Unit)

    /**
     * The sku list may hold null entries; results come back as SubscribeProductGoogleBean details
     * paired with a status.
     */
    fun getSkuDetail(
        sku: List<VipPackageInfoBean?>,
        result: (SubscribePayStatus, List<SubscribeProductGoogleBean>) -> Unit
    )

    fun isSubscribe(): Boolean

    fun releasePurchasesService()
}

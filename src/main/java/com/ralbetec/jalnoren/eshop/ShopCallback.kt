package com.ralbetec.jalnoren.eshop

import android.app.Activity
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean

/**
 * The shop's link to the app, handed to ShopManager when the shop starts.
 */
interface ShopCallback {
    /** Receives the store records of the asked skus: sku to EshopComInfoBean JSON. */
    fun interface EshopComInfoListCallback {
        fun onResult(result: Map<String, Any?>)
    }

    /** type 0 entering the shop, 1 leaving it. */
    fun synUserInfo(type: Int, msg: String)
    fun haveSubscribe(): Boolean
    fun onCloseShop(closeType: Int, consumed: Boolean)
    /** True when prices are read from the store instead of the shop server. */
    fun reloadPayInfo(): Boolean
    fun getComProductInfo(skus: List<String>, callback: EshopComInfoListCallback)
    fun registerUnreadNumber(listener: (Int) -> Unit)
    fun unregisterUnreadNumber()
    fun openVipCenter()
    fun needLimitMemoryUsage(): Boolean
    fun giftDelivery()
    fun doLogin(onSuccess: () -> Unit, onFailed: () -> Unit)
    /** Parent check before paying. */
    fun onVerify(onSuccess: () -> Unit, onFailed: () -> Unit)
    fun onPay(activity: Activity, payData: EshopPayDataBean, analyse: EshopAnalyse)
    /** type 2 bought, 3 VIP, 4 limited free, 5 free try; also the purchase result. */
    fun onPayCallback(type: Int, success: Boolean, msg: String)
    /** The footer's actions: restore, feedback, transaction record, privacy, terms. */
    fun onFootAction(activity: Activity, action: String)
}

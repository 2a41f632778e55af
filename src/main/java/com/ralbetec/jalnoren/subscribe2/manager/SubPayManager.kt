/*
 * Runs a purchase through SubscribePayHelper: a goods click is reported first, then the pay
 * outcome. On success the VIP flag is set before the dialog. A failure's dialog action calls pay
 * again with the same captured arguments, so each retry reports a fresh goods click and reaches
 * callback once more.
 */
package com.ralbetec.jalnoren.subscribe2.manager

import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeStatistics
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribePayHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeResultDialog
import io.reactivex.functions.Consumer

/**
 * Pays a plan of the page after the parent check and shows the outcome: on success the success
 * dialog (with the log-in prompt when signed out), else the purchase-failed dialog whose button
 * pays again. callback hears whether the plan was paid.
 */
object SubPayManager {
    @JvmStatic
    fun pay(activity: FragmentActivity, product: SubscribeProductBean?, callback: Consumer<Boolean>?) {
        // A null product returns at once, and callback is never called.
        if (product == null) return
        val sku = product.packageInfo.apple_ProductID
        val google = product.google
        SubscribeStatistics.reportGoodsClick(sku, google?.title)
        // The lambda runs once per attempt and calls callback after the dialog call, with true
        // only for SUCCESS; a failure then a successful retry gives false, then true.
        SubscribePayHelper.pay(activity, SubscribePayBean(product), { status, msg ->
            if (status == SubscribePayStatus.SUCCESS) {
                SubscribeStatistics.reportPaySuccess(sku, google?.title, google?.priceTag, google?.priceAmountMicros?.toString())
                SubscribeBusinessHelper.setSubscribeVip(true)
                // Signed in, the success dialog gets no action; signed out, its action starts
                // login.
                if (SubscribeBusinessHelper.isLogin) {
                    SubscribeUiHelper.showTypedMessageDialog(activity, msg.orEmpty(), 0, null)
                } else {
                    SubscribeUiHelper.showTypedMessageDialog(activity, msg.orEmpty(), 1) { SubscribeBusinessHelper.login() }
                }
            } else {
                SubscribeStatistics.reportPay(status, msg, sku, google?.title)
                SubscribeUiHelper.showMessageDialog(activity, msg.orEmpty(), SubscribeResultDialog.ResultType.purchaseFailCode) {
                    pay(activity, product, callback)
                }
            }
            callback?.accept(status == SubscribePayStatus.SUCCESS)
        }, true)
    }
}

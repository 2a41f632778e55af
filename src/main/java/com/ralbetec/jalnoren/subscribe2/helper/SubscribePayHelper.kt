/*
 * Routes subscription purchases to an injected ISubscribePay billing service. pay first rejects
 * the attempt when offline, then either asks for parent verification through VerifyCallback, which
 * resumes at startPay on success, or goes straight to doPay. doPay runs a coroutine in the
 * activity's lifecycle scope that checks canPay and, only on SUCCESS, hands over to onPay on the
 * main thread. The remaining methods forward restore, SKU queries, subscription state and release
 * to the same service. They do nothing, or return false, when no service is set.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeStatistics
import com.ralbetec.jalnoren.subscribe2.api.ISubscribePay
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger
import com.jalnoren.utils.NetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

object SubscribePayHelper {

    //谷歌计费的接口
    private var payService: ISubscribePay? = null


    val skuDetails: MutableList<SubscribeProductGoogleBean> = mutableListOf()

    /**
     * Holds the latest pay coroutine so that doPay can cancel it before launching another.
     */
    private var payJob: Job? = null

    fun startPay(
        activity: FragmentActivity,
        bean: SubscribePayBean,
        payResult: (payStatus: SubscribePayStatus, msg: String?) -> Unit
    ) {
        doPay(activity, bean, payResult)
    }

    private fun doPay(
        activity: FragmentActivity,
        bean: SubscribePayBean,
        payResult: (payStatus: SubscribePayStatus, msg: String?) -> Unit
    ) {
        // Cancels only the earlier pay attempt, so a repeated tap leaves just the newest attempt
        // running and the activity's other coroutines go on.
        payJob?.cancel()
        // launchWhenCreated suspends the block while the activity is below CREATED, and the
        // lifecycle scope cancels it when the activity is destroyed.
        payJob = activity.lifecycleScope.launchWhenCreated {
            // With no service set, canPay is skipped and treated as SUCCESS. The later onPay call
            // is then skipped too, so payResult is never invoked.
            val result = payService?.canPay(activity, bean) ?: SubscribePayStatus.SUCCESS
            // Makes payResult and onPay run on the main thread regardless of where canPay resumed.
            withContext(Dispatchers.Main) {
                if (result != SubscribePayStatus.SUCCESS) {
                    payResult(result, null)
                } else {
                    payService?.onPay(activity, bean, payResult)
                }
            }
        }
    }

    fun pay(
        activity: FragmentActivity,
        payBean: SubscribePayBean,
        payResult: (payStatus: SubscribePayStatus, msg: String?) -> Unit,
        isNeedVerify: Boolean?
    ) {
        SubscribeLogger.logError("SubscribePayHelper", "去支付")
        // Offline attempts end here without calling payResult, so the caller learns of the failure
        // only through the no-network sound and the statistics report.
        if (!NetUtil.isNetActive()) {
            SubscribeLogger.logError("SubscribePayHelper", "无网络")
            SoundHelper.playNoNet()
            SubscribeStatistics.reportPay(
                SubscribePayStatus.FAIL,
                SubscribeActionType.NOT_NET.des
            )
            return
        }
        // A null isNeedVerify is treated like false and pays without verification.
        if (isNeedVerify == true) {
            SubscribeLogger.logError("SubscribePayHelper", "家长验证")
            SubscribeBusinessHelper.verifyParent(
                VerifyCallback(
                    payResult = payResult, activity = activity, payBean = payBean
                )
            )
        } else {
            doPay(activity, payBean, payResult)
        }
    }

    fun setSubscribePayImpl(subscribePayImpl: ISubscribePay) {
        payService = subscribePayImpl
    }

    fun restorePurchases(
        activity: Activity,
        payResult: (SubscribePayStatus, msg: String?) -> Unit
    ) {
        payService?.onRestorePurchases(activity, payResult)
    }

    fun querySkuDetails(
        sku: List<VipPackageInfoBean?>,
        result: (payStatus: SubscribePayStatus, list: List<SubscribeProductGoogleBean>) -> Unit
    ) {
        payService?.getSkuDetail(sku, result)
    }

    fun isSubscribed(): Boolean {
        // Returns false when no billing service has been injected.
        return payService?.isSubscribe() ?: false
    }

    fun releasePurchases() {
        payService?.releasePurchasesService()
    }
}

/*
 * Serves as the result function passed to SubscribeBusinessHelper.verifyParent and logs and
 * reports every status it receives. On SUCCESS it resumes the purchase through
 * SubscribePayHelper.startPay with the stored activity and bean. Any other status sends
 * VERIFY_FAIL to the caller's payResult without paying.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVerifyStatus
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeStatistics
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger

internal class VerifyCallback(
    val payResult: (payStatus: SubscribePayStatus, msg: String?) -> Unit,
    private val activity: FragmentActivity,
    private val payBean: SubscribePayBean,
) : (SubscribeVerifyStatus) -> Unit {

    override fun invoke(status: SubscribeVerifyStatus) {
        handleVerify(status)
    }

    private fun handleVerify(status: SubscribeVerifyStatus) {
        SubscribeLogger.logError("SubscribePayHelper", status.des)
        SubscribeStatistics.reportVerify(status)
        // startPay goes straight to doPay, so the network check in pay is not repeated after
        // verification.
        if (SubscribeVerifyStatus.SUCCESS == status) {
            //验证成功
            SubscribePayHelper.startPay(activity, payBean, payResult)
        } else {
            //验证失败
            payResult(SubscribePayStatus.VERIFY_FAIL, null)

        }
    }
}

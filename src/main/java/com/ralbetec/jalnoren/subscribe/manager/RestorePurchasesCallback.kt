/*
 * Handles the result of a restore-purchases request by logging the status description and showing
 * an outcome dialog on the given activity. On success it first tells the registered listener
 * through onRestoreSuccess, then shows the success dialog. No-connection and failure show their
 * dialogs with the message, where a null message becomes an empty string. Any other status is only
 * logged.
 */
package com.ralbetec.jalnoren.subscribe.manager

import android.app.Activity

import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper
import com.ralbetec.jalnoren.subscribe2.ui.dialog.SubscribeResultDialog.ResultType
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger

/**
 * <p>
 *     恢复购买回调
 * </p>
 */
class RestorePurchasesCallback(private val activity: Activity) : Function2<SubscribePayStatus, String?, Unit> {
    /**
     * Called as a two-argument function with the pay status and an optional message.
     */
    override fun invoke(status: SubscribePayStatus, message: String?) {
        SubscribeLogger.logDebug("SubscribeManager", status.des)

        when (status) {
            SubscribePayStatus.NO_CONNECTED -> {
                SubscribeUiHelper.showMessageDialog(
                    activity,
                    message.orEmpty(),
                    ResultType.restoreGoogleErrorCode
                )
            }
            SubscribePayStatus.SUCCESS -> {
                //恢复购买成功
                SubscribeBusinessHelper.getActionListener()?.onRestoreSuccess()
                // The success dialog always gets an empty message, whatever message was passed.
                SubscribeUiHelper.showMessageDialog(
                    activity,
                    "",
                    ResultType.restoreSuccessCode
                )
            }
            SubscribePayStatus.FAIL -> {
                //恢复购买失败
                SubscribeUiHelper.showMessageDialog(
                    activity,
                    message.orEmpty(),
                    ResultType.restoreFailCode
                )
            }
            else -> {

            }
        }
    }
}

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
import com.ralbetec.jalnoren.subscribe.helper.SubscribeListenerHolder
import com.ralbetec.jalnoren.subscribe.helper.SubscribeDialogHelper
import com.ralbetec.jalnoren.subscribe.ui.dialog.SubscribeDialogs
import com.ralbetec.jalnoren.subscribe.util.LogUtil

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
        LogUtil.info("SubscribeManager", status.des)

        when (status) {
            SubscribePayStatus.NO_CONNECTED -> {
                SubscribeDialogHelper.showDialog(
                    activity,
                    message.orEmpty(),
                    SubscribeDialogs.Type.noConnection()
                )
            }
            SubscribePayStatus.SUCCESS -> {
                //恢复购买成功
                SubscribeListenerHolder.listener?.onRestoreSuccess()
                // The success dialog always gets an empty message, whatever message was passed.
                SubscribeDialogHelper.showDialog(
                    activity,
                    "",
                    SubscribeDialogs.Type.success()
                )
            }
            SubscribePayStatus.FAIL -> {
                //恢复购买失败
                SubscribeDialogHelper.showDialog(
                    activity,
                    message.orEmpty(),
                    SubscribeDialogs.Type.fail()
                )
            }
            else -> {

            }
        }
    }
}

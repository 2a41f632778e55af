/*
 * Runs an in-app purchase from start to result. startPurchase builds a PayMethodInfo into the
 * shared payMethod field and keeps the caller's PayCallback. startPayment then hands that method
 * to an IPayPlugin or to PayPao, together with a PayResultObserver. The observer drops repeated
 * results, adds the paid module ids to the account, and shows a success or failure ShopDialog.
 * Closing that dialog reports the result to PayManager and the callback. payMethod and listener
 * are single fields, so a new startPurchase replaces those of any purchase still running.
 * queryPurchaseState and getPurchasableProducts read PayManager's owned purchase list.
 */
package com.jalnoren.plugin.shop.manager

import android.annotation.SuppressLint
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.managers.PayManager
import com.jalnoren.managers.paymethod.PayMethodInfo
import com.jalnoren.managers.verify.VerifyHelper
import com.jalnoren.plugin.shop.R
import com.jalnoren.plugin.shop.dialog.ShopDialog
import com.jalnoren.plugins.interfaces.IPayPlugin
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.widgets.LoadingDialog
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean
import com.ralbetec.jalnoren.eshop.data.factory.AccountDataFactory
import jonathanfinerty.once.Once
import rx.Observer

/**
 * 购买流程管理：家长验证、支付、支付结果处理与购买状态查询。
 */
object PurchaseManager {

    private const val TAG = "PurchaseManager"

    /** Loading 对话框 */
    @SuppressLint("StaticFieldLeak")
    private var loadingDialog: LoadingDialog? = null

    /** 当前支付方式 */
    private var payMethod: PayMethodInfo? = null

    /** 支付流程回调监听 */
    private var listener: PayCallback? = null

    /**********************************************购买验证**********************************************/

    /**
     * 验证
     */
    private fun verifyAndPay(
        onNext: () -> Unit,
        onFailed: (String) -> Unit,
        isVerify: Boolean = false, analyse: EshopAnalyse
    ) {
        // The network check comes first, so offline neither parent verification nor onNext runs,
        // and onFailed gets a fixed message.
        if (!NetUtil.isNetActive()) {
            onFailed("无网络")
            return
        }
        // With verification on, onNext runs only from the success listener.
        if (isVerify) {
            VerifyHelper.create().setTitleKind(
                1
            ).setRequestCode(10015).setPlace("内购")
                .addSuccessListener {
                    onNext()
                    // Home-page events go to both SharjahEventManager and EshopAioManager, while
                    // detail-page events go to SharjahEventManager only.
                    if (analyse.isHomePage) {
                        SharjahEventManager.get().recordHomeItemClickFeedback(
                            analyse.getActionEvent("家长验证成功")
                        )
                        EshopAioManager.recordHomeItemClickFeedback(analyse.aioKey, "家长验证成功")
                    } else {
                        SharjahEventManager.get()
                            .recordDetailClickFeedback(analyse.getActionEvent("家长验证成功"))
                    }
                }.addFailListener {
                    onFailed("家长验证失败")
                    if (analyse.isHomePage) {
                        SharjahEventManager.get().recordHomeItemClickFeedback(
                            analyse.getActionEvent("家长验证失败")
                        )
                        EshopAioManager.recordHomeItemClickFeedback(analyse.aioKey, "家长验证失败")
                    } else {
                        SharjahEventManager.get()
                            .recordDetailClickFeedback(analyse.getActionEvent("家长验证失败"))
                    }
                }.show(AppContextHolder.getTopActivity())
            // Returning here keeps the unconditional onNext below from firing before verification
            // has finished.
            return
        }
        onNext()
    }

    /**********************************************购买流程**********************************************/

    /**
     * 开始购买
     */
    fun startPurchase(
        payBean: EshopPayDataBean?,
        analyse: EshopAnalyse,
        listener: PayCallback? = null
    ): Boolean {
        // A null bean returns false and changes nothing. Otherwise the stored listener is replaced
        // even by null, which drops the previous caller's callback.
        if (payBean == null) return false
        this.listener = listener
        showLoading()
        // payMethod must be set before startPayment, which sends it to the pay plugin.
        // addAccountModules reads it again after a successful payment.
        payMethod = PayMethodInfo.create(
            payBean.goodsName, "", payBean.goodId, payBean.price, payBean.sku, 1,
            payBean.moduleIdList
        )
        if (analyse.isHomePage) {
            SharjahEventManager.get()
                .recordHomeItemClickFeedback(analyse.getActionEvent("调起购买"))
            EshopAioManager.recordHomeItemClickFeedback(analyse.aioKey, "调起购买")
        } else {
            SharjahEventManager.get()
                .recordDetailClickFeedback(analyse.getActionEvent("调起购买"))
        }
        hideLoading()
        // true means payment was started, not that it succeeded. Even when startPayment stops
        // early for lack of network, this still returns true, and the outcome arrives only through
        // listener.
        startPayment()
        return true
    }

    private fun showRetryToast() {
        ThreadUtil.runOnUiThread { toastRetryNet() }
    }

    private fun showSuccessToast() {
        ThreadUtil.postOnUiThread({ toastPurchaseSuccess() }, 1)
    }

    /**
     * PayManager is told first, and then the caller's callback.
     */
    private fun handleSuccess(purchaseType: String) {
        PayManager.onPaySuccess(purchaseType)
        listener?.onSuccess()
    }

    private fun handleFailure(message: String) {
        PayManager.onPayFailed()
        listener?.onFailure(message)
    }

    /**
     * 启动StartPayment
     */
    private fun startPayment() {
        // Offline, only a toast is shown: neither PayManager nor the PayCallback hears anything
        // for this attempt.
        if (!NetUtil.isNetActive()) {
            showRetryToast()
            return
        }
        // The activity is captured once per attempt. If it is null or finishing when the result
        // arrives, no dialog appears and neither handleSuccess nor handleFailure is called.
        val activity = App.get().curAct
        val doNext = {
            if (activity != null && !activity.isFinishing) {
                val dialog = ShopDialog(activity, "", 0)
                dialog.setPositiveClickListener {
                    dialog.dismiss()
                }
                // Success is reported from the dismiss listener, so it fires however the dialog is
                // closed.
                dialog.setOnDismissListener {
                    handleSuccess("1")
                }
                dialog.show()
            }
        }
        val doFailed = { code: Int, message: String ->
            if (activity != null && !activity.isFinishing) {
                // isDismiss tells a retry apart from a plain close. The positive button clears it
                // before dismissing, so the dismiss listener skips handleFailure and startPayment
                // runs again with the same payMethod. Any other close reports failure, e.g. code 6
                // with message "x" gives "code 6 message x".
                var isDismiss = true
                val dialog = ShopDialog(activity, "", 1)
                dialog.setPositiveClickListener {
                    isDismiss = false
                    dialog.dismiss()
                    startPayment()
                }

                dialog.setOnDismissListener {
                    if (isDismiss) {
                        handleFailure("code " + code + " message " + message)
                    }
                }
                dialog.show()
            }
        }
        val observer = PayResultObserver(doNext, doFailed)
        // With no payMethod, nothing is called and the observer never fires.
        payMethod?.let {
            val payPlugin = PayManager.getPayPlugin()
            if (payPlugin is IPayPlugin) {
                it.setPluginPay(true)
                payPlugin.pay(it, observer)
            } else {
                // 使用Pao模块支付
                PayPao.pay(it, observer)
            }
        }
    }

    /**
     * 解析支付Method
     */
    private fun resolvePayMethod(moduleId: String, onNext: () -> Unit, onFailed: () -> Unit) {
        // A blank id fails without touching payMethod.
        if (moduleId.isBlank()) {
            onFailed()
            return
        }
        // PayManager's own method is preferred, with fromModuleId as the fallback. payMethod is
        // assigned even when both give null, so a failed lookup clears the previous method.
        val method = PayManager.getPayMethod(moduleId) ?: PayMethodInfo.fromModuleId(moduleId)
        payMethod = method
        if (method == null) {
            onFailed()
        } else {
            onNext()
        }
    }

    /**********************************************购买查询**********************************************/

    /**
     * 购买结果监听
     */
    class PayResultObserver(
        private val onSuccess: () -> Unit,
        private val onFailed: (Int, String) -> Unit
    ) : Observer<String> {

        override fun onNext(purchaseType: String) {
            // KEY_ONCE is shared by onNext and onError and by every observer instance, including
            // retries. A result that arrives while the previous marked one is still within Once's
            // time span is ignored.
            if (Once.beenDone(500L, KEY_ONCE)) {
                return
            }
            Once.markDone(KEY_ONCE)
            LogUtil.d(TAG, "支付成功 purchaseType: $purchaseType")
            // Modules are added to the account before onSuccess shows the success dialog.
            ThreadUtil.runOnUiThread {
                addAccountModules()
                onSuccess.invoke()
            }
        }

        override fun onError(e: Throwable) {
            if (Once.beenDone(500L, KEY_ONCE)) {
                return
            }
            Once.markDone(KEY_ONCE)
            LogUtil.d(TAG, "支付异常 code: ${e.message ?: ""} message: ${e.cause?.message ?: "None"}")
            ThreadUtil.runOnUiThread {
                // The code is parsed from e.message: "6" gives 6, while "timeout" or a null
                // message gives 1. The text comes from the cause's message, with a fixed fallback.
                val code = try {
                    (e.message ?: "1").toInt()
                } catch (ex: Exception) {
                    1
                }
                val message = e.cause?.message ?: "支付异常 原因未知"
                onFailed.invoke(code, message)
            }
        }

        /**
         * Completion is ignored, because only onNext and onError drive the dialogs.
         */
        override fun onCompleted() {}

        companion object {
            private const val KEY_ONCE = "ShopCenter.PayResult"
        }
    }

    /**
     * 添加AccountModules
     */
    private fun addAccountModules() {
        // Exceptions from the account factory are swallowed, so the success dialog still shows.
        // With a null payMethod, nothing is added.
        try {
            getPayModuleIds()?.let { AccountDataFactory.get().create().addModule(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取PayModuleIds
     */
    private fun getPayModuleIds(): List<String>? = payMethod?.getModuleIds()

    /**
     * 查询购买状态
     */
    fun queryPurchaseState(
        moduleIds: MutableList<String>?,
        isToast: Boolean = false,
        isLimit: Boolean?
    ): Int {
        // A null or empty list returns 0 without reading purchases.
        if (moduleIds.isNullOrEmpty()) return 0
        val purchaseStorageList = PayManager.getOwnPurchaseList()
        for (moduleID in moduleIds) {
            if (moduleID.isBlank()) continue
            // "remove_ads" returns 3 at once, without checking purchases or showing a toast.
            if (TextUtils.equals(moduleID, "remove_ads")) {
                return 3
            }

            for (purchaseStorageBean in purchaseStorageList.orEmpty()) {
                val tempModuleIDList = purchaseStorageBean.moduleIDList
                // A record counts as owned only when its purchaseType is "none" and its module
                // list is non-empty.
                if (!tempModuleIDList.isNullOrEmpty() && purchaseStorageBean.purchaseType == "none") {
                    for (tempModuleID in tempModuleIDList) {
                        if (TextUtils.equals(moduleID, tempModuleID)) {
                            if (isToast) {
                                showSuccessToast()
                            }
                            return 3
                        }
                    }
                }
            }
        }
        // These run only when no id matched. isLimit true gives 1, and null is treated like false.
        // Otherwise membership gives 2, and anything else gives 4. For example, ["a"] not owned,
        // isLimit null and a member gives 2.
        if (isLimit == true) {
            return 1
        }
        if (BBPayHelper.isMembers()) {
            return 2
        }
        return 4
    }

    /**********************************************UI**********************************************/
    /**
     * 显示Loading
     */
    private fun showLoading() {
        // Built once, on the activity in front, and reused until hideLoading clears it.
        if (loadingDialog == null) loadingDialog =
            LoadingDialog.Builder().create(App.get().getContext())
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    /**
     * 重试网络
     */
    private fun toastRetryNet() {
        ToastUtil.showToast(
            App.get().getContext().getResources().getString(R.string.eshop_retry_net)
        )
    }

    /**
     * 购买成功
     */
    private fun toastPurchaseSuccess() {
        ToastUtil.showToast(
            App.get().getContext().getResources().getString(R.string.shop_purchase_success)
        )
    }

    /**
     * 隐藏Loading
     */
    private fun hideLoading() {
        // Dismiss errors are caught, and the field is nulled either way, so the next showLoading
        // builds a fresh dialog.
        loadingDialog?.run {
            try {
                if (isShowing) dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadingDialog = null
    }

    /**********************************************商品列表**********************************************/
    /**
     * 获取PurchasableProducts
     */
    fun getPurchasableProducts(): Map<String, List<String>> {
        val map = LinkedHashMap<String, List<String>>()
        val purchaseList = PayManager.getOwnPurchaseList()
        for (bean in purchaseList.orEmpty()) {
            // Uses the same ownership test as queryPurchaseState, and additionally requires
            // productType 1.
            if (bean.moduleIDList.isNullOrEmpty() || bean.purchaseType != "none") {
                continue
            }
            if (bean.productType != 1) {
                continue
            }
            // The display name is looked up in order: ShopGoodsManager.getSkuName by sku, then PayPao's sku
            // detail, then the record's own name. Records still without a name are skipped.
            val price: String? = ShopGoodsManager.getInstance().getSkuName(bean.sku)
            val name: String?
            if (price.isNullOrEmpty()) {
                // 从商品详情中获取名称
                val skuBean = PayPao.getSkuDetail(bean.sku)
                name = skuBean?.name
            } else {
                name = price
            }
            val name2 =
                if (name.isNullOrEmpty()) { // 从购买过的商品中获取名称
                    bean.name
                } else {
                    name
                }
            if (name2.isNullOrBlank()) {
                continue
            }
            val modules = bean.moduleIDList ?: emptyList()
            // Keys are display names, so a later record with the same name overwrites the earlier
            // module list while keeping the earlier insertion position.
            map[name2] = modules
        }
        return map
    }

    /**
     * onSuccess fires after the success dialog closes. onFailure gets "code N message M" after the
     * failure dialog closes without a retry.
     */
    interface PayCallback {
        fun onSuccess()
        fun onFailure(message: String)
    }
}

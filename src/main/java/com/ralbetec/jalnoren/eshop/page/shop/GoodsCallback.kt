/*
 * Subclasses get tile taps as onGoodsClick and must call attach first, or buying, footer actions
 * and the version check have no activity; onDestroyed drops it again. Each tile's state comes from
 * getTagStatus: VERSION_MISMATCH when the app is older than the item needs, otherwise PayManager's
 * pay type. Taps and buy buttons in that mismatch state only show a toast. A buy button in state 6
 * with a free try on offer asks for the try instead of paying.
 */
package com.ralbetec.jalnoren.eshop.page.shop

import android.app.Activity
import android.view.View
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.manager.PayManager
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.jalnoren.utils.ToastUtil
import jonathanfinerty.once.Once

/**
 * The home page's handling of its rows: tile taps, buying from a tile through PayManager.toPay2,
 * free tries, the footer and the gift; the page supplies the goods click and the close.
 */
abstract class GoodsCallback : GoodsActionListener {
    private var activity: Activity? = null
    /**
     * Set by the page through onGoodsRefresh and by onGiftOpened, and read back by the page with
     * isGoodsRefreshed.
     */
    private var goodsRefreshed = false

    fun attach(activity: Activity) {
        this.activity = activity
    }

    abstract fun onGoodsClick(goodsId: String, moduleId: String, view: View)

    open fun canScrollBack(): Boolean = false

    fun onGoodsRefresh(refreshed: Boolean) {
        goodsRefreshed = refreshed
    }

    fun isGoodsRefreshed() = goodsRefreshed

    fun onDestroyed() {
        activity = null
    }

    override fun onItemClick(state: Int, moduleId: String, data: GoodsData, view: View) {
        if (state == VERSION_MISMATCH) {
            ToastUtil.showToastShort(R.string.eshop_version_mismatch)
            return
        }
        onGoodsClick(data.goodsId, moduleId, view)
    }

    override fun onButtonClick(
        rootView: View, tagStatus: Int, payData: EshopPayDataBean, moduleId: String,
        goodsData: GoodsData, buttonText: String, tagText: String
    ) {
        // Before attach or after onDestroyed, a buy tap does nothing.
        val activity = activity ?: return
        if (tagStatus == VERSION_MISMATCH) {
            ToastUtil.showToastShort(R.string.eshop_version_mismatch)
            return
        }
        val analyse = EshopAnalyse(true, "商城首页", buttonText, goodsData.aioInfo, goodsData.goodsId, goodsData.goodsName)
        val freeTry = FreeTryManager.getInstance().getFreeTryInfo(payData.rxGoodsId)
        // State 6 alone is not enough: a freeTryStatus of -1 sends the tap on to normal payment
        // below.
        if (tagStatus == 6 && freeTry.freeTryStatus != -1) {
            freeTry.requestFreeTry(payData.goodId, "") { success ->
                if (success) {
                    // On success the pay callback hears code 5, and the goods' data is refreshed
                    // by its id so its tile can change.
                    ShopManager.getCallback().onPayCallback(5, true, "试玩解锁")
                    ShopManager.refreshSingleModule(goodsData.goodsId)
                } else {
                    ToastUtil.showToastShort(R.string.eshop_free_try_unavailable)
                }
                // The request's callback must return a value, so the lambda ends with null.
                null
            }
            // The free-try path never reaches payment, whatever its result.
            return
        }
        // The last argument is true when Once has no VERIFY_SUCCESS_KEY mark within the last
        // VERIFY_VALID_MILLIS.
        PayManager.getInstance().toPay2(activity, payData, analyse, !Once.beenDone(VERIFY_VALID_MILLIS, PayManager.VERIFY_SUCCESS_KEY))
    }

    override fun getTagStatus(version: String, markTag: String, isLimitFree: Boolean, payData: EshopPayDataBean?): Int {
        if (!isVersionSupported(version)) return VERSION_MISMATCH
        return PayManager.getInstance().resolvePayType(payData, markTag)
    }

    /**
     * Rows asking for the item state get the same code as the tag status.
     */
    override fun getItemState(version: String, markTag: String, isLimitFree: Boolean, payData: EshopPayDataBean?) =
        getTagStatus(version, markTag, isLimitFree, payData)

    /** A goods item may need a newer app: its version is the lowest app version that shows it. */
    private fun isVersionSupported(version: String): Boolean {
        // An item with no version shows on every app.
        if (version.isEmpty()) return true
        // Before attach, or when the package has no version name, the check passes.
        val context = activity ?: return true
        val app = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return true
        // Each dotted part is read as a number, non-numeric parts as 0: an item needing "2.10"
        // fails on app "2.9.5", as 9 < 10, and passes on "2.10".
        val need = version.split('.').map { it.toIntOrNull() ?: 0 }
        val have = app.split('.').map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "2.1" and "2.1.0" are equal and pass; the first differing
        // part decides.
        for (i in 0 until maxOf(need.size, have.size)) {
            val n = need.getOrElse(i) { 0 }
            val h = have.getOrElse(i) { 0 }
            if (n != h) return h > n
        }
        return true
    }

    /**
     * Auto scroll pauses when there is no activity or it lacks window focus, as under a dialog.
     */
    override fun isAutoScrollPaused() = activity?.hasWindowFocus() != true

    override fun isShowContactUs() = ConfigManager.getInstance().baseConfig.isShowContactUs

    override fun isShowRestore() = ConfigManager.getInstance().baseConfig.isShowRestore

    /**
     * Each footer button becomes a named action handed to the shop callback; the refresh button
     * sends "restore".
     */
    override fun onRefresh() = footAction("restore")
    override fun onFeedback() = footAction(if (isShowContactUs()) "contact_us" else "feedback")
    override fun onTransactionRecord() = footAction("transaction_record")
    /**
     * The international app gets "privacy_policy", other apps "pay_policy".
     */
    override fun onPrivacyPolicy() = footAction(if (ShopManager.isInternationalApp()) "privacy_policy" else "pay_policy")
    override fun onTermsOfService() = footAction("terms_of_service")

    /**
     * Before attach or after onDestroyed, footer taps do nothing.
     */
    private fun footAction(action: String) {
        activity?.let { ShopManager.getCallback().onFootAction(it, action) }
    }

    /** The gift was claimed: its tile shows so from now on. */
    override fun onGiftOpened() {
        // The flag goes on the shared config so later binding sees it, and goodsRefreshed is set
        // before ShopManager.refreshData is called.
        ConfigManager.getInstance().config.giftConfig?.hasBeenRedeemed = true
        goodsRefreshed = true
        ShopManager.refreshData()
    }

    companion object {
        /**
         * The state code that blocks taps and buying; other codes come from PayManager.
         */
        const val VERSION_MISMATCH = 5
        /** A parent check passed this recently is not asked again. */
        const val VERIFY_VALID_MILLIS = 5 * 60 * 1000L
    }
}

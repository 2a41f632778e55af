package com.ralbetec.jalnoren.eshop

import com.jalnoren.utils.ApkUtil
import com.ralbetec.jalnoren.eshop.manager.PayManager
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action
import com.ralbetec.jalnoren.utils.RxBus

/**
 * Holds the app's ShopCallback and the shop's shared state, and tells the goods tiles to refresh
 * through the RxBus tag "HOME_REFRESH_ACTION".
 */
object ShopManager {
    const val REFRESH_TAG = "HOME_REFRESH_ACTION"
    const val REFRESH_ALL = "TAG_REFRESH_ALL_ITEM"

    @get:JvmName("callback")
    lateinit var callback: ShopCallback

    /** True while the shop page is open. */
    var shopCenterOpen = false
        private set

    fun getCallback(): ShopCallback = callback

    /** The international build prices goods through the store. */
    fun isInternationalApp(): Boolean = ApkUtil.isInternationalApp()

    fun setShopCenterState(open: Boolean) {
        shopCenterOpen = open
    }

    /** Re-reads the purchase state and redraws every tile. */
    fun refreshData() {
        PayManager.getInstance().resetPurchaseState()
        RxBus.get().post(REFRESH_TAG, Action("KEY_REFRESH_ITEM", REFRESH_ALL))
    }

    fun refreshSingleModule(goodsId: String) {
        RxBus.get().post(REFRESH_TAG, Action("KEY_REFRESH_ITEM", goodsId))
    }

    /** After a network change the open page reloads its images and states. */
    fun refreshDataWhenNetChange() {
        if (!shopCenterOpen) return
        RxBus.get().post(REFRESH_TAG, Action("KEY_REFRESH_ITEM_WHEN_NET_CHANGE", REFRESH_ALL))
        refreshData()
    }

    fun clearData() {
        ProductDetailCache.getInstance().clear()
    }
}

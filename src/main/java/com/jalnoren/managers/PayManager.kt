package com.jalnoren.managers

import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.managers.paymethod.PayMethodInfo
import com.jalnoren.plugin.googleplaypurchases.PluginGooglePlayPurchases
import com.jalnoren.plugin.shop.PluginShop
import com.jalnoren.plugin.shop.manager.GoogleDetailManager
import com.jalnoren.plugin.shop.manager.ShopGoodsManager
import com.jalnoren.plugins.pao.BasePao
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.eshop.ShopManager

/**
 * The app's pay bookkeeping: the pay plugin, the pay method of a module, the owned purchases, and
 * what follows a payment's result.
 */
object PayManager {

    private const val TAG = "PayManager"

    /**
     * A paid purchase changes what the shop's tiles show, so they all refresh.
     */
    fun onPaySuccess(purchaseType: String) {
        LogUtil.d(TAG, "支付成功 purchaseType: $purchaseType")
        PluginShop.refresh(ShopManager.REFRESH_ALL)
    }

    fun onPayFailed() {
        LogUtil.d(TAG, "支付失败")
    }

    /**
     * The registered Google Play purchases module, or null when it is absent.
     */
    fun getPayPlugin(): Any? = BasePao.getPlugin(PluginGooglePlayPurchases.NAME)

    /**
     * The method that buys the cached goods unlocking moduleId, or null when none is cached.
     */
    fun getPayMethod(moduleId: String): PayMethodInfo? {
        val detail = ShopGoodsManager.getInstance().skuDetailMap.values
            .firstOrNull { it.moduleIDList.orEmpty().contains(moduleId) } ?: return null
        return PayMethodInfo.create(
            detail.name, detail.desc, detail.goodsId,
            GoogleDetailManager.formatPrice(detail.priceAmountMicros), detail.sku, 1, detail.moduleIDList
        )
    }

    fun getOwnPurchaseList(): List<OwnPurchaseBean>? = ShopGoodsManager.getInstance().ownPurchases
}

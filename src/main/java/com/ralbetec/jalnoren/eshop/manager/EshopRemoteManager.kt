/*
 * Both look-ups read the page ProductDetailCache last loaded; before any load they give null or an
 * empty list.
 */
package com.ralbetec.jalnoren.eshop.manager

import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean

/**
 * Look-ups in the goods details served with the home page.
 */
object EshopRemoteManager {
    /**
     * Ids are compared as text, so goodsId must match goodsID's toString form exactly.
     */
    @JvmStatic
    fun getProductDetailByGoodsId(goodsId: String): ProductDetailBean? =
        ProductDetailCache.getInstance().cachedData?.productList?.firstOrNull { it.goodsID.toString() == goodsId }

    /**
     * Details with no module id list never match.
     */
    @JvmStatic
    fun getDetailByModuleId(moduleId: String): List<ProductDetailBean> =
        ProductDetailCache.getInstance().cachedData?.productList?.filter { it.moduleIDList?.contains(moduleId) == true }
            ?: emptyList()
}

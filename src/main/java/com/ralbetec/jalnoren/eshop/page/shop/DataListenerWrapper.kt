package com.ralbetec.jalnoren.eshop.page.shop

import com.ralbetec.jalnoren.eshop.bean.home.GoodsPageData
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache

/**
 * Turns the international page listener's result into the page callback.
 */
class DataListenerWrapper(private val callback: ProductDetailCache.Callback) : ProductDetailCache.DataListener {
    override fun onData(data: GoodsPageData?) {
        if (data == null) callback.onError() else callback.onSuccess()
    }
}

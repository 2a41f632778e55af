package com.ralbetec.jalnoren.eshop.manager

import com.jalnoren.app.App
import com.jalnoren.config.ConfigManager as ServerConfig
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean
import com.ralbetec.jalnoren.eshop.bean.home.GoodsPageData
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * Loads the shop home page from the shop server (its rows, config and goods details) and keeps
 * it until the shop closes.
 */
class ProductDetailCache private constructor() {
    interface Callback {
        fun onSuccess()
        fun onError()
    }

    /** The international page's listener: the page, or null when it could not be had. */
    fun interface DataListener {
        fun onData(data: GoodsPageData?)
    }

    @Volatile
    var cachedData: GoodsPageData? = null
        private set

    fun hasCache() = cachedData != null

    fun clear() {
        cachedData = null
    }

    fun load(callback: Callback) {
        fetch("eshop/home") { if (it != null) callback.onSuccess() else callback.onError() }
    }

    fun loadInternational(listener: DataListener) {
        fetch("eshop/home?region=international") { listener.onData(it) }
    }

    /** The goods detail whose sku, or one of whose other skus, is productId. */
    fun getProductDetail(productId: String): ProductDetailBean? = cachedData?.productList?.firstOrNull { detail ->
        detail.inAppProductID == productId || detail.priceList?.any { it.inAppProductID == productId } == true
    }

    private fun fetch(path: String, done: (GoodsPageData?) -> Unit) {
        thread(name = "eshop-home") {
            val data = try {
                val request = Request.Builder().url(serverUrl + path).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) null
                    else JsonUtil.fromJson(response.body()!!.string(), GoodsPageData::class.java)
                }
            } catch (e: Exception) {
                null
            }
            if (data != null) {
                ConfigManager.getInstance().setConfig(data.config)
                cachedData = data
            }
            done(data)
        }
    }

    companion object {
        /** The shop server: the manifest meta-data SERVER_BASE_URL (App.METADATA), ending in "/". */
        val serverUrl: String
            get() = App.getMetaData().getString(ServerConfig.SERVER_BASE_URL, "")

        private val client = OkHttpClient()

        @JvmField
        val instance = ProductDetailCache()

        @JvmStatic
        fun getInstance() = instance

        fun getProductDetail(moduleId: String, goodsId: String): ProductDetailBean? =
            instance.cachedData?.productList?.firstOrNull { it.goodsID.toString() == goodsId && (moduleId.isEmpty() || it.moduleId == moduleId) }

        fun get(moduleId: String, goodsId: String) = getProductDetail(moduleId, goodsId)
    }
}

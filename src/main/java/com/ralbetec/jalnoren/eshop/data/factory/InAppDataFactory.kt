/*
 * Fetches the in-app goods over HTTP as a single InAppDataSource. Each getInAppGoods call starts a
 * new named thread and sends a GET to the server URL plus eshop/inapp. A successful body is parsed
 * into InAppProductBean. The callback runs once on that worker thread, receiving the result or
 * null.
 */
package com.ralbetec.jalnoren.eshop.data.factory

import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.bean.InAppProductBean
import com.ralbetec.jalnoren.eshop.data.inapp.InAppDataSource
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * Reads the in-app goods from the shop server.
 */
class InAppDataFactory private constructor() : InAppDataSource {
    /**
     * One client is shared by all calls, so the calls reuse its connection pool.
     */
    private val client = OkHttpClient()

    fun create(): InAppDataSource = this

    override fun getInAppGoods(callback: Function1<InAppProductBean?, Void?>, forceRefresh: Boolean) {
        thread(name = "eshop-inapp") {
            val goods = try {
                val request = Request.Builder().url(ProductDetailCache.serverUrl + "eshop/inapp").build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) JsonUtil.fromJson(response.body()!!.string(), InAppProductBean::class.java) else null
                }
            } catch (e: Exception) {
                // Network errors, a failed parse or a missing body become null instead of escaping
                // the thread.
                null
            }
            callback.invoke(goods)
        }
    }

    companion object {
        private val instance = InAppDataFactory()

        @JvmStatic
        fun get() = instance
    }
}

/*
 * Keeps the shop's free-try state as a singleton: a JSON config string mapping goods ids to
 * GameFreeConfigBean, parsed lazily into a cached map, and a props count. Each FreeTryImp wraps
 * one goods id. It derives a status from that goods' config entry and from whether a record file
 * exists under the app files directory. A request writes that file, and a repeat try spends props.
 * Setting gameFreeConfig drops the cache, and release clears both the count and the config.
 */
package com.ralbetec.jalnoren.eshop.freetry

import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean
import com.ralbetec.jalnoren.eshop.freetry.interfaces.FreeTryCallback
import java.io.File

/**
 * The free tries of the goods: the game's free-try config (JSON of goodsId to GameFreeConfigBean,
 * handed over when the shop opens) and the props the user holds.
 */
class FreeTryManager private constructor() {
    var propsTotalNum: Int = 0
    var gameFreeConfig: String? = null
        set(value) {
            field = value
            // Drops the cached map on each assignment, so the next lookup parses the new string.
            configs = null
        }
    private var configs: Map<String, GameFreeConfigBean>? = null

    fun getGameFreeConfig(goodsId: String): GameFreeConfigBean? {
        if (configs == null) {
            // A null config is parsed as an empty string. Any parse error or null result leaves an
            // empty map, so a bad string is parsed once and every lookup then returns null until
            // the config is set again.
            configs = try {
                val json = JsonUtil.fromJson(gameFreeConfig ?: "", com.google.gson.JsonObject::class.java)
                json?.entrySet()?.associate { it.key to JsonUtil.fromJson(it.value.toString(), GameFreeConfigBean::class.java) }
            } catch (e: Exception) {
                null
            } ?: emptyMap()
        }
        return configs!![goodsId]
    }

    fun getFreeTryInfo(goodsId: String): FreeTryCallback = FreeTryImp(goodsId)

    fun getFreeTryImp(goodsId: String): FreeTryCallback = getFreeTryInfo(goodsId)

    fun release() {
        propsTotalNum = 0
        gameFreeConfig = null
    }

    /** The free try of one goods item; its record is the file at the save path. */
    inner class FreeTryImp(private val goodsId: String) : FreeTryCallback {
        /**
         * Computed once per instance from the app files directory and the goods id.
         */
        private val defaultPath = File(AppContextHolder.getContext().filesDir, "eshop_free_try/$goodsId").path

        override fun getFreeTryStatus(): Int {
            val config = getGameFreeConfig(goodsId)
            if (config == null || config.freeType == -1) return STATUS_NONE
            // Expired only when endTime is at least 1 and already past. endTime 0 is never
            // expired; endTime 500 with now 1000 is.
            if (config.endTime in 1 until System.currentTimeMillis()) return STATUS_EXPIRED
            // Only the default record path is checked here, not any savePath that was passed to
            // requestFreeTry.
            return if (checkFreeTry(defaultPath)) STATUS_USED else STATUS_AVAILABLE
        }

        override fun checkFreeTry(savePath: String): Boolean = File(savePath).exists()

        override fun isFreeTryAvailable(): Boolean = when (freeTryStatus) {
            STATUS_AVAILABLE -> true
            // A used try can be taken again only with enough props: propsNum 3 allows it with
            // propsTotalNum 5 but not with 2. The assertion holds because the used status needs a
            // config.
            STATUS_USED -> propsTotalNum >= getGameFreeConfig(goodsId)!!.propsNum
            else -> false
        }

        override fun requestFreeTry(goodId: String, savePath: String, freeTryListener: Function1<Boolean, Void?>) {
            if (!isFreeTryAvailable()) {
                freeTryListener.invoke(false)
                return
            }
            // An empty savePath falls back to the default record path.
            val path = savePath.ifEmpty { defaultPath }
            // Spends props only when a record already exists, so a first try is free. With
            // propsTotalNum 5 and propsNum 3, a repeat try leaves 2.
            if (checkFreeTry(path)) propsTotalNum -= getGameFreeConfig(goodsId)!!.propsNum
            // Creates missing parent directories and writes the current time, so later status
            // checks at this path see the try as used.
            File(path).apply { parentFile?.mkdirs() }.writeText(System.currentTimeMillis().toString())
            freeTryListener.invoke(true)
        }

        override fun isFreeTryExpired(): Boolean = freeTryStatus == STATUS_EXPIRED
    }

    companion object {
        private const val STATUS_NONE = -1
        private const val STATUS_AVAILABLE = 1
        private const val STATUS_EXPIRED = 2
        private const val STATUS_USED = 3

        private val instance = FreeTryManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun get() = instance
    }
}

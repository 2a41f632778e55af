package com.ralbetec.jalnoren.eshop.utils

import android.graphics.Color

/**
 * Colours from the shop config, with a fallback when the configured one does not parse.
 */
object ColorUtils {
    @JvmStatic
    fun getColor(config: String?, fallback: String): String =
        if (!config.isNullOrEmpty() && runCatching { Color.parseColor(config) }.isSuccess) config else fallback

    @JvmStatic
    fun getIntColor(color: String, fallback: String): Int = Color.parseColor(getColor(color, fallback))

    @JvmStatic
    fun getGoodsNameColor(color: String?): Int = Color.parseColor(getColor(color, "#333333"))
}

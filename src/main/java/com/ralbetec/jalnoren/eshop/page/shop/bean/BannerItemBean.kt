package com.ralbetec.jalnoren.eshop.page.shop.bean

import android.net.Uri

/**
 * A banner image and its height/width ratio, read from the "w" and "h" query parameters of its
 * URL; 0 when they are absent.
 */
class BannerItemBean(val url: String, val aspectRatio: Double) {
    companion object {
        fun fromUrl(url: String): BannerItemBean {
            val uri = Uri.parse(url)
            val w = uri.getQueryParameter("w")?.toDoubleOrNull() ?: 0.0
            val h = uri.getQueryParameter("h")?.toDoubleOrNull() ?: 0.0
            return BannerItemBean(url, if (w > 0) h / w else 0.0)
        }
    }
}

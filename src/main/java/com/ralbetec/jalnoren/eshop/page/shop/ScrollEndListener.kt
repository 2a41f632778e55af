package com.ralbetec.jalnoren.eshop.page.shop

import com.ralbetec.jalnoren.eshop.utils.RvUtil

/**
 * When the list comes to rest, brings a half-shown row into line.
 */
class ScrollEndListener(private val rvUtil: RvUtil) : Runnable {
    override fun run() = rvUtil.alignFirstRow()
}

/*
 * Both startScroll forms drop the requested duration and use DURATION, 600 ms, however far the
 * page moves.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.content.Context
import android.widget.Scroller

/**
 * The banner pager's scroller: every page change takes the same time.
 */
class FixedSpeedScroller(context: Context) : Scroller(context) {
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, DURATION)
    }

    companion object {
        const val DURATION = 600
    }
}

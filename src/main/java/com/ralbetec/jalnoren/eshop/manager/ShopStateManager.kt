/*
 * One shared instance times the page from recordShow to pause and counts recordClick calls in
 * between; recordShow resets both counters.
 */
package com.ralbetec.jalnoren.eshop.manager

import android.app.Activity
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil

/**
 * Tracks the shop page's visible spell and the clicks in it, logged when the page pauses.
 */
class ShopStateManager private constructor() {
    private var showTime = 0L
    private var clicks = 0

    fun recordShow(activity: Activity) {
        showTime = System.currentTimeMillis()
        clicks = 0
        EshopLogUtil.d("ShopState", "show ${activity.localClassName}")
    }

    fun recordClick(activity: Activity) {
        clicks++
    }

    fun pause() {
        // A zero showTime means no show since the last pause, so a second pause logs nothing.
        if (showTime == 0L) return
        EshopLogUtil.d("ShopState", "visible ${System.currentTimeMillis() - showTime} ms, $clicks clicks")
        showTime = 0L
    }

    companion object {
        private val instance = ShopStateManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Every public method goes through record, which puts "eshop_" before the event name and
 * serializes the payload with JsonUtil before it reaches the analytics log. The single instance is
 * reached through get().
 */
package com.ralbetec.jalnoren.eshop.analyse

import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.eshop.bean.SharjahEvent

/**
 * The shop's page events, written to the analytics log as "eshop_<name>" with a JSON payload.
 */
class SharjahEventManager private constructor() {
    companion object {
        private val instance = SharjahEventManager()

        @JvmStatic
        fun get() = instance
    }

    private fun record(name: String, payload: Any?) {
        AnalysisManager.aiolos().recordEvent("eshop_$name", JsonUtil.toJson(payload))
    }

    fun recordHomeEnter() = record("home_enter", null)
    fun recordHomePageShow(event: SharjahEvent) = record("home_show", event)
    fun recordHomeItemClickFeedback(event: SharjahEvent) = record("home_click", event)
    fun recordDetailClickFeedback(event: SharjahEvent) = record("detail_click", event)
    /**
     * From and event are wrapped in a two-key map so the failure origin travels with the event.
     */
    fun recordPayFail(from: String?, event: SharjahEvent) = record("pay_fail", mapOf("from" to from, "event" to event))
    fun recordPurchasedShow(params: Map<String, String>) = record("purchased_show", params)
    /**
     * The map plus the pair gives a new map, and a "source" key already in map is replaced by
     * sourceDes. The two methods below work the same way.
     */
    fun recordNavigationShow(sourceDes: String?, map: Map<String, String?>) = record("navigation_show", map + ("source" to sourceDes))
    fun recordNavigationClick(sourceDes: String?, map: Map<String, String?>) = record("navigation_click", map + ("source" to sourceDes))
    fun recordNavigationClickFeedback(sourceDes: String?, map: Map<String, String?>) =
        record("navigation_feedback", map + ("source" to sourceDes))

    /** The time since enterTime, in milliseconds, on the named page. */
    fun recordStayTime(enterTime: Long, page: String, from: String, extra: String) {
        // An enterTime of zero or less means no entry time was taken, so nothing is logged.
        if (enterTime <= 0) return
        // For example, entering at 1000 ms with the clock now at 4500 logs "ms" as 3500.
        record("stay_time", mapOf("page" to page, "from" to from, "extra" to extra, "ms" to (System.currentTimeMillis() - enterTime)))
    }
}

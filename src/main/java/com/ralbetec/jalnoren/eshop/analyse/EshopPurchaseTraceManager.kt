/*
 * The one shared instance, reached through get(), owns one Trace whose state is the EshopAnalyse
 * of the purchase under way. createTraceData must come first so that onNetError can tag its event
 * with that purchase's fromPage.
 */
package com.ralbetec.jalnoren.eshop.analyse

import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.eshop.bean.EshopAnalyse

/**
 * Traces one purchase from its start to its end in the analytics log.
 */
class EshopPurchaseTraceManager private constructor() {
    class Trace {
        private var current: EshopAnalyse? = null

        fun createTraceData(analyse: EshopAnalyse?) {
            // This replaces any earlier purchase, and a null analyse makes later net errors log
            // "".
            current = analyse
            AnalysisManager.aiolos().recordEvent("eshop_trace_start", analyse?.fromPage ?: "")
        }

        /**
         * Before createTraceData this logs an empty payload.
         */
        fun onNetError() = AnalysisManager.aiolos().recordEvent("eshop_trace_net_error", current?.fromPage ?: "")
    }

    private val imp = Trace()

    fun getImp() = imp

    companion object {
        private val instance = EshopPurchaseTraceManager()

        @JvmStatic
        fun get() = instance
    }
}

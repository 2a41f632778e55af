package com.jalnoren.plugin.rate.game

import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import org.json.JSONObject

/**
 * Reports the rate dialog's events for the entry that opened it.
 */
object RateGameReporter {

    /** The event's parameters: what was done ("1" star, "2" close, "3" back ...) and its detail. */
    fun buildEventParams(operate: String, option: String): String {
        return JSONObject()
            .put("operate", operate)
            .put("option", option)
            .toString()
    }

    /** Records the event under its entry, with the page the dialog was opened from. */
    fun sendEvent(page: String?, entry: String, params: String) {
        AnalysisManager.aiolos().recordEvent(entry, page ?: "", params)
    }
}

/*
 * Each function sends one fixed-named event to the analytics log through
 * AnalysisManager.aiolos().recordEvent with a string payload, turning a null argument into an
 * empty string first.
 */
package com.ralbetec.jalnoren.eshop.analyse

import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * The shop's operational events (exposure, clicks, image loads, pay failures) for the analytics log.
 */
object EshopAioManager {
    /**
     * The payload joins key and action with a colon: key "k1" and action "close" give "k1:close",
     * and a null key gives ":close".
     */
    @JvmStatic
    fun recordHomeItemClickFeedback(aioKey: String?, action: String) =
        AnalysisManager.aiolos().recordEvent("eshop_aio_click", "${aioKey ?: ""}:$action")

    @JvmStatic
    fun recordHomePageExpo(aioInfo: String?) = AnalysisManager.aiolos().recordEvent("eshop_aio_expo", aioInfo ?: "")

    @JvmStatic
    fun recordHomeImageRequest() = AnalysisManager.aiolos().recordEvent("eshop_aio_image_request", "")

    /**
     * The success flag only picks the event name, and msg is logged unchanged either way.
     */
    @JvmStatic
    fun recordImageLoad(success: Boolean, msg: String) =
        AnalysisManager.aiolos().recordEvent(if (success) "eshop_aio_image_ok" else "eshop_aio_image_fail", msg)

    @JvmStatic
    fun recordPayFail(msg: String) = AnalysisManager.aiolos().recordEvent("eshop_aio_pay_fail", msg)
}

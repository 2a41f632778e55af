package com.ralbetec.jalnoren.subscribe2.bean

/**
 * The Google Play sku detail of a plan: title, price in micro-units with its currency tag, and
 * free-trial period (ISO 8601, e.g. "P7D"; empty when the plan has no trial).
 */
class SubscribeProductGoogleBean(
    val sku: String,
    val title: String,
    val priceAmountMicros: Long,
    val priceTag: String,
    val freeTrialPeriod: String
) {
    val freeTrial: Boolean get() = freeTrialPeriod.isNotEmpty()
    val isSevenDayFree: Boolean get() = freeTrialPeriod == "P7D" || freeTrialPeriod == "P1W"
    val isThreeDayFree: Boolean get() = freeTrialPeriod == "P3D"
}

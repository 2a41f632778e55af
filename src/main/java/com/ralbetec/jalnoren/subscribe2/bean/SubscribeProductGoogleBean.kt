package com.ralbetec.jalnoren.subscribe2.bean

/**
 * The Google Play sku detail of a plan: price in micro-units, currency and free-trial period
 * (ISO 8601, e.g. "P7D"; empty when the plan has no trial).
 */
class SubscribeProductGoogleBean(
    val sku: String,
    val title: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val freeTrialPeriod: String
) {
    val freeTrial: Boolean get() = freeTrialPeriod.isNotEmpty()
    val isSevenDayFree: Boolean get() = freeTrialPeriod == "P7D" || freeTrialPeriod == "P1W"
    val isThreeDayFree: Boolean get() = freeTrialPeriod == "P3D"
}

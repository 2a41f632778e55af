/*
 * Stand-in for Google Play Billing's consumption of purchases, which cannot be had here: it
 * consumes the purchases owned in the billing stand-in (JalnorenPayManager).
 */
package com.jalnoren.plugin.googleplaypurchases.common

import com.jalnoren.managers.JalnorenPayManager
import rx.Observable

class PurchaseConsumer private constructor() {

    /**
     * Consumes every owned in-app purchase; emits whether all were consumed.
     */
    fun consumeAllPurchases(): Observable<Boolean> = Observable.fromCallable {
        JalnorenPayManager.inAppTokens().all { JalnorenPayManager.consume(it) }
    }

    fun consumePurchase(token: String) {
        JalnorenPayManager.consume(token)
    }

    companion object {
        @JvmField
        val instance = PurchaseConsumer()
    }
}

package com.ralbetec.jalnoren.subscribe.base.listener

/**
 * Told by the subscription module when a restore of purchases has succeeded.
 */
interface SubscribeActionListener {
    fun onRestoreSuccess()
}

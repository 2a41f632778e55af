package com.ralbetec.jalnoren.subscribe2.api

/**
 * The view shown when the page's plans fail to load; onRetry runs when the user asks again.
 */
interface ISubscribeErrorView {
    fun showError(onRetry: () -> Unit)
}

package com.ralbetec.jalnoren.subscribe2.api

/**
 * The loading view shown while the page's plans load.
 */
interface ISubscribeLoadingView {
    fun showLoading()

    fun hideLoading()
}

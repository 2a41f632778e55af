package com.ralbetec.jalnoren.eshop.interfaces

import android.view.View

/**
 * Keeps the loading view on show and its close listener.
 */
object EshopLoadingHelper {
    var loadingView: View? = null
        private set
    var closeListener: View.OnClickListener? = null
        private set

    fun bindCloseListener(view: View, listener: View.OnClickListener?) {
        loadingView = view
        closeListener = listener
    }
}

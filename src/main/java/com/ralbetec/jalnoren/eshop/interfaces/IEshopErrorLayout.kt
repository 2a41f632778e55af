/*
 * Error overlay: shows a network error, hides, and takes retry and close listeners.
 */
package com.ralbetec.jalnoren.eshop.interfaces

import android.view.View

interface IEshopErrorLayout {
    fun setOnRetryListener(listener: View.OnClickListener)
    fun setOnCloseListener(listener: View.OnClickListener)
    fun showNetError()
    fun hideLayout()
}

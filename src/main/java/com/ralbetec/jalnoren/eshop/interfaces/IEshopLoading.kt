/*
 * Loading overlay that shows, hides and takes a nullable close listener.
 */
package com.ralbetec.jalnoren.eshop.interfaces

import android.view.View

interface IEshopLoading {
    fun showLoading()
    fun hideLoading()
    fun setOnCloseListener(listener: View.OnClickListener?)
}

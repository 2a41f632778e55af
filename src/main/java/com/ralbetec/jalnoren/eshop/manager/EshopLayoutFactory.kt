/*
 * Each overlay is added as the root's last child at full size, so it draws above the root's other
 * children.
 */
package com.ralbetec.jalnoren.eshop.manager

import android.view.ViewGroup
import com.ralbetec.jalnoren.eshop.interfaces.IEshopErrorLayout
import com.ralbetec.jalnoren.eshop.interfaces.IEshopLoading
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout
import com.ralbetec.jalnoren.eshop.page.shop.view.LoadingLayout

/**
 * Creates the shop page's loading and error overlays on top of its root.
 */
object EshopLayoutFactory {
    fun createLoadingView(root: ViewGroup?): IEshopLoading? {
        // A null root gives null and nothing is built.
        root ?: return null
        val view = LoadingLayout(root.context)
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    fun createErrorLayout(root: ViewGroup?): IEshopErrorLayout? {
        root ?: return null
        val view = ErrorLayout(root.context)
        // The error overlay is hidden before it is added, so it does not cover the page until
        // showNetError is called.
        view.hideLayout()
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }
}

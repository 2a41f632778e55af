package com.ralbetec.jalnoren.eshop.utils

import android.view.View

/**
 * Calls onShow once when the view is attached, visible and its window has focus;
 * refreshData arms it again.
 */
class ExposureHandler(private val view: View, private val onShow: () -> Unit) {
    private var attached = false
    private var visible = false
    private var focused = false
    private var reported = false

    fun refreshData() {
        reported = false
        check()
    }

    fun onAttachedToWindow() {
        attached = true
        focused = view.hasWindowFocus()
        check()
    }

    fun onDetachedFromWindow() {
        attached = false
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        focused = hasFocus
        check()
    }

    fun onVisibilityAggregated(isVisible: Boolean) {
        visible = isVisible
        check()
    }

    private fun check() {
        if (reported || !attached || !visible || !focused) return
        reported = true
        onShow()
    }
}

/*
 * Stand-in for the auto-layout library's sizing helper: design units to screen pixels and the
 * (width, height, left, top, right, bottom) application to a view, 0 leaving a value unchanged.
 */
package com.superdo.magina.autolayout.util

import android.view.View
import android.view.ViewGroup
import com.superdo.magina.autolayout.AutoLayoutHelper

object AutoLayoutUtil {
    class Scaler {
        /** Rounds an already scaled size to pixels. */
        fun scale(value: Float): Int = Math.round(value)
    }

    @JvmField
    val scaler = Scaler()

    fun scaleSize(value: Float): Float = value * AutoLayoutHelper.getScale()

    fun scale(value: Int): Float = scaleSize(value.toFloat())

    fun applyWidth(value: Int): Float = scale(value)

    fun setViewSize(view: View, width: Float, height: Float) = applyAutoLayout(view, width, height, 0f, 0f, 0f, 0f)

    fun applyMargins(view: View, w: Float, h: Float, l: Float, t: Float, r: Float, b: Float) =
        applyAutoLayout(view, w, h, l, t, r, b)

    fun applyAutoLayout(view: View, w: Float, h: Float, l: Float, t: Float, r: Float, b: Float) {
        val params = view.layoutParams ?: return
        if (w != 0f) params.width = scaleSize(w).toInt()
        if (h != 0f) params.height = scaleSize(h).toInt()
        if (params is ViewGroup.MarginLayoutParams) {
            if (l != 0f) params.leftMargin = scaleSize(l).toInt()
            if (t != 0f) params.topMargin = scaleSize(t).toInt()
            if (r != 0f) params.rightMargin = scaleSize(r).toInt()
            if (b != 0f) params.bottomMargin = scaleSize(b).toInt()
        }
        view.layoutParams = params
    }
}

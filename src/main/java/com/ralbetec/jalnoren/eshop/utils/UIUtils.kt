/*
 * View helpers for the shop pages: background colour and image, a press animation, layout size
 * changes, text measuring and a tablet check; none keeps state.
 */
package com.ralbetec.jalnoren.eshop.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper

object UIUtils {
    /** The page background: the image when there is one, else the colour. */
    fun setImageBackground(url: String?, color: String?, view: ImageView) {
        // The colour passes through ColorUtils with a white fallback, so an unparsable value
        // paints white instead of throwing; it is set even when an image follows.
        if (!color.isNullOrEmpty()) {
            view.setBackgroundColor(Color.parseColor(ColorUtils.getColor(color, "#FFFFFF")))
        }
        if (!url.isNullOrEmpty()) {
            ImageLoadHelper.load(view, url)
        }
    }

    /** Shrinks the view a little while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun setButtonAni(view: View) {
        // Returning false leaves the touch unconsumed, so clicks still fire; down shrinks the view
        // to 0.92 and up or cancel restores it, each in 100 ms.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
            false
        }
    }

    fun setViewHeight(view: View, height: Int) {
        // No-op without layout params; reassigning them applies the new height.
        view.layoutParams?.let { it.height = height; view.layoutParams = it }
    }

    fun setViewWidthAndHeight(view: View, width: Int, height: Int) {
        view.layoutParams?.let { it.width = width; it.height = height; view.layoutParams = it }
    }

    fun calculateTextWidth(text: String, textSize: Float): Float =
        Paint().apply { this.textSize = textSize }.measureText(text)

    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
}

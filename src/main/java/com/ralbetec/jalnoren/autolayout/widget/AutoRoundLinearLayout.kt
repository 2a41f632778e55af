/*
 * Clips a linear layout to a rounded rectangle over the view's full size, with a radius that can
 * be changed.
 */
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.superdo.magina.autolayout.widget.AutoLinearLayout

/**
 * A LinearLayout clipped to rounded corners.
 */
class AutoRoundLinearLayout(context: Context) : AutoLinearLayout(context) {
    private var radius = 0f

    /**
     * The outline and the clipping exist only after init runs; setRound called before then only
     * stores the radius.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }

    fun setRound(radius: Float) {
        this.radius = radius
        // getOutline reads the radius each time the outline is rebuilt, so a new radius shows only
        // after this invalidation.
        invalidateOutline()
    }
}

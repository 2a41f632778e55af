/*
 * updateData rebuilds every dot and colors them; onPageSelected only recolors existing children,
 * so a position outside 0 until count leaves every dot off.
 */
package com.ralbetec.jalnoren.subscribe2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ralbetec.jalnoren.subscribe2.R

/**
 * A row of dots, one per banner, with the current banner's dot highlighted.
 */
class BannerIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun updateData(count: Int, selected: Int) {
        removeAllViews()
        // 6 dp in pixels, e.g. 18 px at density 3.0; each side's margin is half that, so
        // neighbouring dots sit one dot-width apart.
        val size = (6 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        onPageSelected(selected)
    }

    fun onPageSelected(position: Int) {
        for (i in 0 until childCount) {
            val color = if (i == position) R.color.union_subs_indicator_on else R.color.union_subs_indicator_off
            getChildAt(i).setBackgroundColor(ContextCompat.getColor(context, color))
        }
    }
}

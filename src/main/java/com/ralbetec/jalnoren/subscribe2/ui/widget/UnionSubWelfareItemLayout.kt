/*
 * A horizontal row built in code: a 32 dp square icon, then the text half an icon width to its
 * right. setData loads the icon URL with the given placeholder resource through
 * SubscribeBusinessHelper and sets text and color on each call.
 */
package com.ralbetec.jalnoren.subscribe2.ui.widget

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper

/**
 * One benefit: its icon and its text.
 */
class UnionSubWelfareItemLayout(context: Context) : LinearLayout(context) {
    private val ivIcon = ImageView(context)
    private val tvDesc = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // At density 2.0 the icon is 64 px square and the gap before the text 32 px.
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(ivIcon, LayoutParams(size, size))
        addView(tvDesc, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { leftMargin = size / 2 })
    }

    fun setData(placeholderIcon: Int, iconUrl: String?, desc: String?) {
        SubscribeBusinessHelper.loadImage(ivIcon, iconUrl, placeholderIcon)
        tvDesc.text = desc
        tvDesc.setTextColor(SubscribeUiHelper.getWelfareTextColor())
    }
}

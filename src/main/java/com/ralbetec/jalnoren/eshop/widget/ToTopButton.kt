package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The to-top button: hidden while the list is at the top, shown once it has scrolled.
 */
class ToTopButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    val stateAtTop = 0
    val stateScrolled = 1
    var state = stateAtTop
        private set

    fun setState(state: Int) {
        this.state = state
        visibility = if (state == stateScrolled) VISIBLE else GONE
    }
}

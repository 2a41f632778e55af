/*
 * Sets visibility and text together: zero and negative counts hide the badge, 5 reads "5" and 150
 * reads "99+".
 */
package com.ralbetec.jalnoren.eshop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The unread-message badge: hidden at 0, "99+" above 99.
 */
class UnreadNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    fun setUnreadNumber(number: Int) {
        visibility = if (number > 0) VISIBLE else GONE
        text = if (number > 99) "99+" else number.toString()
    }
}

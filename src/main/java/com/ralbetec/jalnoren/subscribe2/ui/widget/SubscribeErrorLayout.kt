package com.ralbetec.jalnoren.subscribe2.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeErrorView

/**
 * The built-in error view: a "tap to retry" text; a tap removes the view and runs the retry.
 */
class SubscribeErrorLayout(context: Context) : TextView(context), ISubscribeErrorView {

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.union_subs_page_bg)
        setText(R.string.union_subs_error_retry)
    }

    override fun showError(onRetry: () -> Unit) {
        setOnClickListener {
            (parent as? ViewGroup)?.removeView(this)
            onRetry()
        }
    }
}

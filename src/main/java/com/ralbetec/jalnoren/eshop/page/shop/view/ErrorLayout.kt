/*
 * Overlay inflated from layout_error with two states: a network error with an underlined retry
 * link, and an empty-records state with the link hidden. Either show method makes the layout
 * visible, and hideLayout sets it to GONE. The owner attaches the close and retry actions through
 * the IEshopErrorLayout setters.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.interfaces.IEshopErrorLayout
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlinx.android.synthetic.main.layout_error.view.*

/**
 * 描述:加载错误页面
 */
class ErrorLayout : RelativeLayout, IEshopErrorLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_error, this)
        // Assigning the flags replaces all other paint flags, so anti-aliasing has to be turned
        // back on next.
        retry.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        retry.paint.isAntiAlias = true
        // 拦截点击，不向下层传递
        setOnClickListener {

        }
    }

    // Resolved on first use, which in the constructor comes after inflate has added the button.
    private val retry: AutoTextView by lazy { error_retry_btn }

    // Icon used by showEmpty; it stays the error icon until reSizeUi switches it.
    private var emptyRes = R.drawable.eshop_icon_error
    private val iconState: ImageView by lazy { icon_error_state }
    private val hintText: AutoTextView by lazy { text_hint }

    // Switches the empty icon and resizes the icon view through LayoutUtil; it must run before
    // showEmpty for the new icon to appear.
    fun reSizeUi() {
        emptyRes = R.drawable.eshop_icon_empty
        LayoutUtil.adapterView4LL(iconState, 335f, 252f, 0f, 0f, 0f, 0f)
    }

    override fun setOnCloseListener(listener: View.OnClickListener) {
        findViewById<View>(R.id.error_close_btn).setOnClickListener(listener)
    }

    override fun setOnRetryListener(listener: View.OnClickListener) {
        retry.setOnClickListener(listener)
    }

    fun showEmpty() {
        iconState.setBackgroundResource(emptyRes)
        hintText.text = resources.getString(R.string.eshop_record_empty)
        retry.visibility = View.GONE
        visibility = View.VISIBLE
    }

    override fun showNetError() {
        // Uses its own fixed icon, so reSizeUi has no effect on this state.
        iconState.setBackgroundResource(R.drawable.eshop_icon_network_error)
        hintText.text = resources.getString(R.string.eshop_net_error)
        retry.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    override fun hideLayout() {
        visibility = View.GONE
    }
}

package com.ralbetec.jalnoren.eshop.detail.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache

/**
 * The goods panel over the list: a goods tap opens it with the goods' name and price, and its
 * close button or the back key closes it. inDetail is true when the host page is itself a detail page.
 */
class GestureGuide(private val container: ViewGroup?, private val activity: Activity, private val inDetail: Boolean) {
    private var panel: View? = null
    private var foreground = true

    val isShowing: Boolean
        get() = panel?.visibility == View.VISIBLE

    fun handleGoodsClick(goodsId: String, moduleId: String, view: View) {
        val root = container ?: return
        if (!foreground || activity.isFinishing) return
        val detail = ProductDetailCache.getProductDetail(moduleId, goodsId)
        val panel = panel ?: LayoutInflater.from(activity).inflate(R.layout.eshop_layout_goods_panel, root, false).also {
            it.findViewById<View>(R.id.goods_panel_close).setOnClickListener { hide() }
            root.addView(it)
            panel = it
        }
        panel.findViewById<TextView>(R.id.goods_panel_name).text = detail?.goodsName ?: ""
        panel.findViewById<TextView>(R.id.goods_panel_price).text = detail?.price ?: ""
        panel.visibility = View.VISIBLE
    }

    /** The list may scroll back only while no panel covers it. */
    fun canScrollBack() = !isShowing

    fun consumeBack(): Boolean {
        if (!isShowing) return false
        hide()
        return true
    }

    private fun hide() {
        panel?.visibility = View.GONE
    }

    fun resume() {
        foreground = true
    }

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
    }

    fun updateInsets(left: Int, top: Int, right: Int, bottom: Int) {
        panel?.setPadding(left, top, right, bottom)
    }

    fun release() {
        panel?.let { container?.removeView(it) }
        panel = null
    }
}

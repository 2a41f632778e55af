/*
 * A vertical tile built in code, padded 12 dp on each side. setData fills both texts, paints the
 * selection and replaces the click listener, so a tap reports the plan of the latest setData;
 * updateSelected repaints without touching the texts.
 */
package com.ralbetec.jalnoren.subscribe2.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductBean
import com.ralbetec.jalnoren.subscribe2.util.PriceUtil

/**
 * One plan tile: the plan's title and price, drawn selected or not; a tap reports the plan.
 */
class UnionSubsPlanItemLayout(context: Context) : LinearLayout(context) {
    private val tvTitle = TextView(context)
    private val tvPrice = TextView(context)
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, plan: SubscribeProductBean)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(tvTitle)
        addView(tvPrice)
    }

    fun setData(plan: SubscribeProductBean, selected: Boolean) {
        val google = plan.google
        // Without a google entry the title shows the package's product id instead.
        tvTitle.text = google?.title ?: plan.packageInfo.apple_ProductID
        // Without a google entry the price text is set to null, which clears it.
        tvPrice.text = google?.let { PriceUtil.formatPrice(it.priceAmountMicros, it.priceTag) }
        updateSelected(selected)
        // The lambda reads listener at tap time, so a listener set after setData still receives
        // the click.
        setOnClickListener { listener?.onItemClick(it, plan) }
    }

    fun updateSelected(selected: Boolean) {
        setBackgroundResource(if (selected) R.color.union_subs_plan_selected else R.color.union_subs_plan_unselected)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}

/*
 * Shows a goods group as a horizontal RecyclerView that fills the row's width and wraps its
 * height.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener
import com.ralbetec.jalnoren.eshop.page.shop.adapter.common.CommonGoodsAdapter

/**
 * A row of common goods tiles that scrolls sideways.
 */
class CommonGoodsView(context: Context, private val listener: GoodsActionListener) : BaseGoodsGroupView(context) {
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    init {
        addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Lets rows given the same pool reuse one another's tile views.
     */
    fun setRecycledViewPool(pool: RecyclerView.RecycledViewPool) {
        list.setRecycledViewPool(pool)
    }

    override fun setData(data: GoodsGroupData) {
        // Each call replaces the adapter with a new one, so the row is rebuilt from the new group
        // rather than updated.
        list.adapter = CommonGoodsAdapter(data, listener)
    }
}

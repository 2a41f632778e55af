package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.view.ViewGroup
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener

/**
 * The first row of a page that has neither banner nor navigation: the header with its close and
 * VIP buttons.
 */
class GoodsNoBannerView(context: Context, listener: GoodsActionListener) : BaseGoodsGroupView(context) {
    init {
        val header = HeaderView(context)
        header.setAction(listener)
        addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setData(data: GoodsGroupData) {}
}

/*
 * Pages are built fresh in instantiateItem and removed in destroyItem, each page view serving as
 * its own key. Each tap reads the goods' pay data at that moment, asks the listener for its state
 * and passes it back to onItemClick.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.data.factory.PayDataFactory
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerItemView

/**
 * The banner pages; with more than one goods item the pages loop (1000 pages, position modulo
 * the goods count). A page tap opens its goods.
 */
class BannerPagerAdapter(private val data: GoodsGroupData, private val callback: GoodsActionListener?) : PagerAdapter() {
    private val realCount = data.goodsData.size

    /**
     * With one item the count is 1 and nothing loops; with none the pager is empty, so the modulo
     * below never divides by zero.
     */
    override fun getCount() = if (realCount > 1) LOOP_COUNT else realCount

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 1003 with 4 goods shows goods index 3.
        val goods = data.goodsData[position % realCount]
        val page = GoodsBannerItemView(container.context, goods)
        page.setOnClickListener { view ->
            val payData = PayDataFactory.get().create().getPayData(goods.goodsId)
            // Without a listener the state is 0 and the tap goes nowhere.
            val state = callback?.getTagStatus(goods.version, goods.markTag, payData?.isLimitFree ?: false, payData) ?: 0
            callback?.onItemClick(state, goods.moduleId, goods, view)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    companion object {
        const val LOOP_COUNT = 1000
    }
}

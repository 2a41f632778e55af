/*
 * Builds the shop page's vertical list from GoodsGroupData rows. The constructor copies the input,
 * picks the layout mode, may drop the banner row and may insert a header placeholder. Every
 * adapter method then reads that prepared displayList, plus one footer slot after it. hasBanner
 * decides whether type 0 rows show navigation or an empty View, and whether type 1 rows show a
 * banner or an empty View.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.page.shop.view.BaseGoodsGroupView
import com.ralbetec.jalnoren.eshop.page.shop.view.CommonGoodsView
import com.ralbetec.jalnoren.eshop.page.shop.view.FootView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationView
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNoBannerView
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil

/**
 * 主要用于加载 Banner、商品显示
 */
@Deprecated("弃用，kt代码不好排查问题")
class GoodsGroupAdapter(list: List<GoodsGroupData>, private val actionListener: GoodsActionListener) :
    RecyclerView.Adapter<GoodsGroupAdapter.GroupViewHolder>() {

    /**
     * Shared by every CommonGoodsView row so their inner lists can reuse item views across rows.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * 是否添加了头部占位
     */
    var hasHeader = false
    private var hasBanner = true

    private val displayList: ArrayList<GoodsGroupData>

    /**
     * The order is needed: the banner check and removal run on real rows only, and the placeholder
     * goes in last. Example: rows [type 0 with 3 tabs, type 1, type 2] give hasBanner false and
     * the type 1 row is dropped; row 0 stays first, so no header is added.
     */
    init {
        displayList = ArrayList<GoodsGroupData>(list)
        hasBanner = isCompactNavigation()
        if (!hasBanner) {
            removeBannerItem()
        }
        addHeaderPlaceholder()
    }

    /**
     * Returns false as soon as any type 0 row has three or more area tabs, and true for an empty
     * list.
     */
    fun isCompactNavigation(): Boolean {
        for (data in displayList) {
            if (data.viewTypeCode == 0 &&
                data.areaTab.size >= 3
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Removes only the first type 1 row, and returning right after remove ends the loop before it
     * touches the changed list.
     */
    fun removeBannerItem() {
        for (data in displayList) {
            if (data.viewTypeCode == 1) {
                displayList.remove(data)
                return
            }
        }
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        /** 最后一项为 FootView，无数据绑定 */
        if (position < displayList.size) {
            holder.bind(displayList.get(position))
        }
    }

    override fun getItemCount(): Int {
        return displayList.size + 1
    }

    /**
     * The header check comes first, so position 0 is type 4 whatever code the placeholder row
     * holds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && hasHeader) {
            4
        } else if (position == displayList.size) {
            /** FootView */
            3
        } else {
            displayList.get(position).viewTypeCode
        }
    }

    /**
     * 添加头部占位
     */
    fun addHeaderPlaceholder() {
        // && binds tighter than ||, so a placeholder is added when the list is empty, or when the
        // first displayed row is neither type 0 nor type 1 (a removed banner row does not count).
        if (displayList.isEmpty() ||
            displayList.first().viewTypeCode != 0 &&
            displayList.first().viewTypeCode != 1
        ) {
            displayList.add(0, GoodsGroupData())
            hasHeader = true
        }
    }

    /**
     * Rows of type 0 or 1 that don't match the mode, and unknown types, get an empty View that
     * holds a position but shows nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        EshopLogUtil.test("onCreateViewHolder" + viewType)
        val context = parent.context
        val view: View
        when (viewType) {
            0 -> {
                view = if (!hasBanner) {
                    GoodsNavigationView(context, actionListener)
                } else {
                    /** hasBanner，不添加导航，用一个空的布局替换 */
                    View(context)
                }
            }
            1 -> {
                view = if (hasBanner) {
                    GoodsBannerView(context, actionListener)
                } else {
                    View(context)
                }
            }
            2 -> {
                val goodsView = CommonGoodsView(context, actionListener)
                view = goodsView
                goodsView.setRecycledViewPool(recycledViewPool)
            }
            3 -> view = FootView(context, actionListener)
            4 -> view = GoodsNoBannerView(context, actionListener)
            else -> view = View(context)
        }
        return GroupViewHolder(view)
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Empty placeholder Views are not BaseGoodsGroupView, so they get no data.
         */
        fun bind(data: GoodsGroupData) {
            if (itemView is BaseGoodsGroupView) {
                (itemView as BaseGoodsGroupView).setData(data)
            }
        }
    }
}

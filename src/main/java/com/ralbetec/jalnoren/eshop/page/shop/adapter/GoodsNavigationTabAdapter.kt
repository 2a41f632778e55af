/*
 * Shows the area tabs as a row of selectable tab views, keeps one of them highlighted and reports
 * the picked position to the caller. Every created holder is kept in tabViews, so a new selection
 * can clear all highlights before marking the holder now at its position; each bind sets the
 * highlight from selectedIndex, which stays -1 until the first bind claims it. A click selects
 * the tab, passes the resulting index to the callback and records two analytics events.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager
import com.ralbetec.jalnoren.eshop.bean.home.GoodsAreaTab
import com.ralbetec.jalnoren.eshop.manager.ConfigManager
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationTabItemView

class GoodsNavigationTabAdapter(val tabs: List<GoodsAreaTab>, val onTabSelected: (position: Int) -> Unit) :
    RecyclerView.Adapter<GoodsNavigationTabAdapter.TabViewHolder>() {

    private val tabViews = ArrayList<TabViewHolder>()

    private var selectedIndex = -1

    /**
     * Out-of-range indexes and the tab already selected are ignored. The highlight goes to the
     * holder bound at index, if one is; a tab bound later gets it from selectedIndex.
     */
    fun selectTab(index: Int) {
        if (index >= 0 && index < tabs.size) {
            if (selectedIndex == index) return
            deselectAllTabs()
            tabViews.filter { it.adapterPosition == index }.forEach { it.tabItem.showClicked() }
            this.selectedIndex = index
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val item = GoodsNavigationTabItemView(parent.context)
        return TabViewHolder(item).also { tabViews.add(it) }
    }

    fun deselectAllTabs() {
        tabViews.forEach { holder ->
            holder.tabItem.showUnclicked()
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(vh: TabViewHolder, index: Int) {
        vh.bindTab(tabs[index])
        /** 默认选中第一个 */
        if (selectedIndex == -1) {
            selectedIndex = vh.adapterPosition
        }
        // A recycled view may carry another tab's highlight.
        if (index == selectedIndex) vh.tabItem.showClicked() else vh.tabItem.showUnclicked()
        // The callback gets selectedIndex after selectTab, which is the clicked position when that
        // is in range; the report uses the tab captured when the holder was bound.
        vh.tabItem.setOnClickListener {
            selectTab(vh.adapterPosition)
            onTabSelected.invoke(selectedIndex)
            reportTabClick(tabs[index])
        }
    }

    /**
     * selectType is 会员 for the non-international app, and 订阅 for the international app only with a
     * subscription; otherwise it is left out. Both events get the same map and a sourceDes that
     * may be null.
     */
    fun reportTabClick(data: GoodsAreaTab) {
        val sourceDes = ConfigManager.getInstance().configBean?.sharjahConfig?.sourceDes
        val map = HashMap<String, String>()
        map["style"] = data.style.headerTitle
        if (ShopManager.isInternationalApp()) {
            if (ShopManager.getCallback().haveSubscribe()) {
                map["selectType"] = "订阅"
            }
        } else {
            map["selectType"] = "会员"
        }
        map["selectStyle"] = "导航栏分栏"
        SharjahEventManager.get().recordNavigationClick(sourceDes, map)
        SharjahEventManager.get().recordNavigationClickFeedback(sourceDes, map)
    }

    inner class TabViewHolder(val tabItem: GoodsNavigationTabItemView) :
        RecyclerView.ViewHolder(tabItem) {

        fun bindTab(data: GoodsAreaTab) {
            tabItem.setData(data)
        }
    }
}

/*
 * A horizontal RecyclerView of tabs whose adapter is rebuilt each time data is set; selectTab
 * passes a selection on to that adapter.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsNavigationTabAdapter

/**
 * The tab strip of the navigation row; a tab tap goes to callback with the tab's index.
 */
class GoodsNavigationTabView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var tabAdapter: GoodsNavigationTabAdapter? = null
    var callback: ((Int) -> Unit)? = null

    var data: GoodsGroupData? = null
        set(value) {
            field = value
            // The lambda reads callback only at tap time, so callback may be set before or after
            // data; null data leaves no adapter.
            tabAdapter = value?.let { GoodsNavigationTabAdapter(it.areaTab) { index -> callback?.invoke(index) } }
            adapter = tabAdapter
        }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun selectTab(index: Int) {
        // Does nothing while no data has been set.
        tabAdapter?.selectTab(index)
    }
}

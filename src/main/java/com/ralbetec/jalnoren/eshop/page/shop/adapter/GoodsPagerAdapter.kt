/*
 * Pages are built once per tab and kept in pages, so a page that returns to the pager keeps its
 * list position; destroyItem only detaches it from the container. The ItemClickListener hears both
 * the lists' scrolling and page taps by tab position, and getPageView lets the page's arrows reach
 * a built page.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.ralbetec.jalnoren.eshop.bean.home.GoodsAreaTab
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.ralbetec.jalnoren.eshop.page.shop.view.ItemClickListener

/**
 * One page per navigation tab, each a sideways list of its goods cards.
 */
class GoodsPagerAdapter(
    data: GoodsGroupData,
    private val action: GoodsActionListener?,
    private val listener: ItemClickListener
) : PagerAdapter() {
    private val tabs = data.areaTab
    private val pages = arrayOfNulls<PageView>(tabs.size)

    override fun getCount() = tabs.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    /**
     * Throws for a tab whose page the pager has not built yet.
     */
    fun getPageView(index: Int): PageView = pages[index] ?: error("page $index is not built")

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position] ?: PageView(container.context, tabs[position], action).also {
            pages[position] = it
            // The scroll listener is added only when the page is first built, so reattaching does
            // not add it twice.
            it.addOnScrollListener(listener)
        }
        // Set again on every attach; it reports only the tab position.
        page.setOnClickListener { listener.onPageClick(position) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /** A tab's goods; the arrows move it by a few cards before the pager turns the page. */
    class PageView(context: Context, tab: GoodsAreaTab, action: GoodsActionListener?) : RecyclerView(context) {
        private val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        init {
            layoutManager = manager
            // Without an action the list has no adapter and stays empty.
            if (action != null) adapter = GoodsNavigationAdapter(tab, action)
        }

        /**
         * Each is true when the list cannot move further that way, at its end or when all cards
         * fit.
         */
        val isFirstRow get() = !canScrollHorizontally(-1)
        val isLastRow get() = !canScrollHorizontally(1)

        fun scrollLeft(count: Int): Boolean {
            if (isFirstRow) return false
            // Moves count cards back from the first visible card, not below 0: first visible 2
            // with count 3 goes to 0. False means the caller may turn the page instead.
            smoothScrollToPosition(maxOf(0, manager.findFirstVisibleItemPosition() - count))
            return true
        }

        fun scrollRight(count: Int): Boolean {
            if (isLastRow) return false
            // Moves count cards past the last visible card, capped at the last index: last visible
            // 7, count 3 and 9 cards go to 8.
            smoothScrollToPosition(minOf((adapter?.itemCount ?: 1) - 1, manager.findLastVisibleItemPosition() + count))
            return true
        }
    }
}

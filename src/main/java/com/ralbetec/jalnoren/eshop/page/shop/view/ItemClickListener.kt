package com.ralbetec.jalnoren.eshop.page.shop.view

import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a navigation page brings its tab forward; a page's first layout or scroll updates the
 * arrows, as it may reach or leave the page's first or last card.
 */
class ItemClickListener(private val view: GoodsNavigationView) : RecyclerView.OnScrollListener() {
    fun onPageClick(page: Int) {
        view.tabView.selectTab(page)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = view.updateButtonStates()
}

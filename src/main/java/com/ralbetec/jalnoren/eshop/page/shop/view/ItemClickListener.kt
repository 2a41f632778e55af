package com.ralbetec.jalnoren.eshop.page.shop.view

/**
 * A tap on a navigation page brings its tab forward.
 */
class ItemClickListener(private val view: GoodsNavigationView) {
    fun onPageClick(page: Int) {
        view.tabView.selectTab(page)
    }
}

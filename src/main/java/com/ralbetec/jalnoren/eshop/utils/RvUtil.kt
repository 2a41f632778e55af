package com.ralbetec.jalnoren.eshop.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Runs an action each time the list comes to rest after a scroll.
 */
class RvUtil(val recyclerView: RecyclerView) {
    private var scrolled = false

    fun setActionOnScrollEnd(action: Runnable) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) scrolled = true
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    scrolled = false
                    action.run()
                }
            }
        })
    }

    /**
     * Brings a partly shown first row fully into view, or past it when less than half of it shows;
     * at the end of the list nothing moves.
     */
    fun alignFirstRow() {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (!recyclerView.canScrollVertically(1)) return
        val first = manager.findViewByPosition(manager.findFirstVisibleItemPosition()) ?: return
        if (first.top >= 0) return
        val dy = if (-first.top < first.height / 2) first.top else first.bottom
        recyclerView.smoothScrollBy(0, dy)
    }
}

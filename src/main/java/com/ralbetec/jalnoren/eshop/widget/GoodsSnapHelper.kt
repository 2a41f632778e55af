/*
 * The snap distance is the target's decorated top, so scrolling by it brings that row flush with
 * the list's top.
 */
package com.ralbetec.jalnoren.eshop.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets a fling of the home list come to rest with a row at the top edge.
 */
class GoodsSnapHelper : LinearSnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray =
        intArrayOf(0, if (layoutManager.canScrollVertically()) layoutManager.getDecoratedTop(targetView) else 0)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val manager = layoutManager as? LinearLayoutManager ?: return null
        // No snap once the last item is fully shown.
        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) return null
        val first = manager.findViewByPosition(manager.findFirstVisibleItemPosition()) ?: return null
        // With rows 200 px high, a top of -80 snaps back to the first row and -120 moves on to the
        // next.
        return if (-manager.getDecoratedTop(first) < first.height / 2) first
        else manager.findViewByPosition(manager.findFirstVisibleItemPosition() + 1)
    }
}

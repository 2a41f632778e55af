/*
 * Subclasses fill the row in setData and may change the loop, selection and divider flags, which
 * default to no loop, selectable and shown.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * One row of the shop home list.
 */
abstract class BaseGoodsGroupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AutoFrameLayout(context, attrs, defStyleAttr) {
    init {
        // Full width and content height, given as RecyclerView layout params so the row can sit
        // straight in the home list.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    abstract fun setData(data: GoodsGroupData)

    open fun isLoopable() = false

    open fun isSelectableGroup() = true

    open fun isShowDivider() = true

    /** True when some view in the row can be swiped sideways. */
    fun canSwipeHorizontal(): Boolean = canSwipe(this)

    private fun canSwipe(view: View): Boolean {
        // The row itself is skipped, so only its descendants count; the search goes depth first
        // and stops at the first view that can move either way.
        if (view !== this && (view.canScrollHorizontally(1) || view.canScrollHorizontally(-1))) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (canSwipe(view.getChildAt(i))) return true
            }
        }
        return false
    }
}

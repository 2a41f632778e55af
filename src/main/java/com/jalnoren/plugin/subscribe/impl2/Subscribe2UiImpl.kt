/*
 * Returns null for every style hook and for the error view, and supplies only a loading view: a
 * BBLoadingLayout added to the page's container and wrapped in LoadingLayoutAdapter to meet the
 * module's loading-view interface.
 */
package com.jalnoren.plugin.subscribe.impl2

import android.view.ViewGroup
import com.jalnoren.plugin.subscribe.impl.LoadingLayoutAdapter
import com.jalnoren.widgets.loading.BBLoadingLayout
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeErrorView
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeLoadingView
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeUi

/**
 * The app's look of the subscription page: the module's own styles and error view, with the
 * app's BBLoadingLayout as the loading view.
 */
class Subscribe2UiImpl : ISubscribeUi {
    override fun background(): Int? = null

    override fun product(): ISubscribeUi.Product? = null

    override fun banner(): ISubscribeUi.Banner? = null

    override fun welfare(): ISubscribeUi.Welfare? = null

    override fun confirm(): ISubscribeUi.Confirm? = null

    override fun theme(): ISubscribeUi.Theme? = null

    override fun bindLoadingView(viewGroup: ViewGroup): ISubscribeLoadingView {
        val layout = BBLoadingLayout(viewGroup.context)
        // The layout is sized to match the parent in both directions, so it fills the given
        // container.
        viewGroup.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return LoadingLayoutAdapter(layout)
    }

    override fun bindErrorView(viewGroup: ViewGroup): ISubscribeErrorView? = null
}

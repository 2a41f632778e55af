/*
 * Adapts a BBLoadingLayout to the ISubscribeLoadingView interface by passing showLoading and
 * hideLoading straight through to the wrapped layout.
 */
package com.jalnoren.plugin.subscribe.impl

import com.jalnoren.widgets.loading.BBLoadingLayout
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeLoadingView

/**
 * BBLoadingLayout -> ISubscribeLoadingView 适配器。
 */
class LoadingLayoutAdapter(private val layout: BBLoadingLayout) : ISubscribeLoadingView {
    override fun showLoading() {
        layout.showLoading()
    }

    override fun hideLoading() {
        layout.hideLoading()
    }
}

/*
 * Forwards subscribe analytics events to a single ISubscribeEvent registered through
 * setSubscribeEvent. The events cover product exposure and clicks, subscribe clicks, page
 * exposure, payment start, success and failure. Each report is a null-safe call, so events raised
 * before registration are dropped rather than queued.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeEventBean
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeEvent

internal object SubscribeEventHelper {
    /**
     * 订阅事件
     */
    private var subscribeEvent: ISubscribeEvent? = null
    /**
     * 产品展示事件
     */
    fun reportProductExplore(eventData: SubscribeEventBean) {
        subscribeEvent?.onProductExplore(eventData)
    }

    /**
     * 产品点击事件
     */
    fun reportProductClick(eventData: SubscribeEventBean) {
        subscribeEvent?.onProductClick(eventData)
    }
    /**
     * 订阅事件
     */
    fun reportSubscribeClick(eventData: SubscribeEventBean) {
        subscribeEvent?.onSubscribeClick(eventData)
    }

    /**
     * 页面曝光事件
     */
    fun reportPageExposure(eventData: SubscribeEventBean) {
        subscribeEvent?.onPageExposure(eventData)
    }
    /**
     * 订阅成功事件
     */
    fun reportSubscribeSuccess(eventData: SubscribeEventBean) {
        subscribeEvent?.onSubscribeSuccess(eventData)
    }
    /**
     * 订阅失败事件
     */
    fun reportSubscribeFail(eventData: SubscribeEventBean) {
        subscribeEvent?.onSubscribeFail(eventData)
    }
    /**
     * 开始支付事件
     */
    fun reportStartPay(eventData: SubscribeEventBean) {
        subscribeEvent?.onStartPay(eventData)
    }
    /**
     * 设置订阅事件
     */
    fun setSubscribeEvent(subscribeEventImpl: ISubscribeEvent) {
        // Replaces any earlier implementation, so only the latest one receives events.
        subscribeEvent = subscribeEventImpl
    }


}

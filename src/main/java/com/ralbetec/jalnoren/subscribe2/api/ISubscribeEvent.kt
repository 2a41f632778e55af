/*
 * Seven hooks, each handed one SubscribeEventBean, whose goods ID, goods name, click action and
 * error message fields may each be null.
 */
package com.ralbetec.jalnoren.subscribe2.api

import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeEventBean

/**
 * The host's receiver of subscription reports.
 */
interface ISubscribeEvent {
    fun onProductExplore(eventData: SubscribeEventBean)

    fun onProductClick(eventData: SubscribeEventBean)

    fun onSubscribeClick(eventData: SubscribeEventBean)

    fun onPageExposure(eventData: SubscribeEventBean)

    fun onSubscribeSuccess(eventData: SubscribeEventBean)

    fun onSubscribeFail(eventData: SubscribeEventBean)

    fun onStartPay(eventData: SubscribeEventBean)
}

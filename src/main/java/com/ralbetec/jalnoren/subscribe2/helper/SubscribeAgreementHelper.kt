package com.ralbetec.jalnoren.subscribe2.helper

import android.app.Activity
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeWebAgreement

/**
 * 订阅协议辅助类，用于管理订阅相关的协议显示
 */
object SubscribeAgreementHelper {

    /** 网页协议接口实例 */
    private var webAgreement: ISubscribeWebAgreement? = null

    /**
     * 设置网页协议接口实例
     * @param subscribeWebAgreementImpl 网页协议接口实现
     */
    fun setWebAgreement(subscribeWebAgreementImpl: ISubscribeWebAgreement) {
        // A later call replaces the earlier implementation.
        webAgreement = subscribeWebAgreementImpl
    }

    /**
     * 显示自动续费协议
     * @param activity Activity 上下文
     */
    fun showRenewalAgreement(activity: Activity) {
        // Nothing is shown while no implementation has been set. The same applies to the two
        // methods below.
        webAgreement?.showRenewalAgreement(activity)
    }

    /**
     * 显示隐私协议
     * @param activity Activity 上下文
     */
    fun showPrivacyAgreement(activity: Activity) {
        webAgreement?.showPrivacyAgreement(activity)
    }

    /**
     * 显示用户协议
     * @param activity Activity 上下文
     */
    fun showUserAgreement(activity: Activity) {
        webAgreement?.showUserAgreement(activity)
    }
}

/*
 * Each setter passes one host implementation to its helper and returns this object through apply,
 * so calls chain, for example setPayImpl(p).setUiImpl(u).build(). build asks SoundHelper to
 * prepare the exposure sound that SubscribeActivity plays in its first onStart. toSubscribe only
 * records the route and starts the page; restorePurchases hands the work to SubscribePayHelper.
 */
package com.ralbetec.jalnoren.subscribe2.manager

import android.app.Activity
import android.content.Intent
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeSourceRouteBean
import com.ralbetec.jalnoren.subscribe.manager.RestorePurchasesCallback
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeStatistics
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeBusiness
import com.ralbetec.jalnoren.subscribe2.api.ISubscribePay
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeRewardVideo
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeSound
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeUi
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeWebAgreement
import com.ralbetec.jalnoren.subscribe2.helper.RewardVideoHelper
import com.ralbetec.jalnoren.subscribe2.helper.SoundHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeAgreementHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribePayHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper
import com.ralbetec.jalnoren.subscribe2.ui.activity.SubscribeActivity

/**
 * Wires the host's implementations into the module's helpers, opens the subscription page and
 * restores purchases.
 */
object SubscribeManager {
    fun setBusinessImpl(impl: ISubscribeBusiness) = apply { SubscribeBusinessHelper.setSubscribeBusiness(impl) }

    fun setPayImpl(impl: ISubscribePay) = apply { SubscribePayHelper.setSubscribePayImpl(impl) }

    fun setWebAgreementImpl(impl: ISubscribeWebAgreement) = apply { SubscribeAgreementHelper.setWebAgreement(impl) }

    fun setUiImpl(impl: ISubscribeUi) = apply { SubscribeUiHelper.bindSubscribeUi(impl) }

    fun setSoundImpl(impl: ISubscribeSound) = apply { SoundHelper.setSoundImpl(impl) }

    @Suppress("DEPRECATION")
    fun setRewardVideoImpl(impl: ISubscribeRewardVideo) = apply { RewardVideoHelper.setRewardVideoImpl(impl) }

    /**
     * Fetches the configured entry sound ahead of the first page.
     */
    fun build() = apply { SoundHelper.prepareExposureSound() }

    /**
     * setRoute returns an object whose reportRoute is called at once, so the route is stored and
     * reported before the page starts. The intent carries no extras, so the page reads nothing
     * from it.
     */
    fun toSubscribe(activity: Activity, sourceRouteBean: SubscribeSourceRouteBean, source: String?) {
        SubscribeStatistics.setRoute(sourceRouteBean).reportRoute(sourceRouteBean)
        activity.startActivity(Intent(activity, SubscribeActivity::class.java))
    }

    fun restorePurchases(activity: Activity) {
        // Each call makes a new RestorePurchasesCallback bound to this activity and lets
        // SubscribePayHelper run the restore.
        SubscribePayHelper.restorePurchases(activity, RestorePurchasesCallback(activity))
    }
}

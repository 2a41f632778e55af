/*
 * Each of the three agreement calls hands the activity to one AgreementHelper method: renewal to
 * showAutoRenewAgreement, privacy to showPrivacyPolicy, and the user agreement to
 * showTermsOfService.
 */
package com.jalnoren.plugin.subscribe.impl2

import android.app.Activity
import com.jalnoren.plugin.shop.manager.AgreementHelper
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeWebAgreement

/**
 * Opens the subscription's agreement pages through the shop's AgreementHelper.
 */
class Subscribe2WebAgreementImpl : ISubscribeWebAgreement {
    override fun showRenewalAgreement(activity: Activity) {
        AgreementHelper.showAutoRenewAgreement(activity)
    }

    override fun showPrivacyAgreement(activity: Activity) {
        AgreementHelper.showPrivacyPolicy(activity)
    }

    override fun showUserAgreement(activity: Activity) {
        AgreementHelper.showTermsOfService(activity)
    }
}

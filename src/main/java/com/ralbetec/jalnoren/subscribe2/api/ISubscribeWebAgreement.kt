package com.ralbetec.jalnoren.subscribe2.api

import android.app.Activity

/**
 * Opens the agreement pages of the subscription.
 */
interface ISubscribeWebAgreement {
    fun showRenewalAgreement(activity: Activity)

    fun showPrivacyAgreement(activity: Activity)

    fun showUserAgreement(activity: Activity)
}

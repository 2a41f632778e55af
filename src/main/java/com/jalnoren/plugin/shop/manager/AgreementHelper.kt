/*
 * Opens the shop's agreement pages through AgreementManager. Each public method builds one
 * agreement request from a URL, a title and display options, and returns the Boolean from show for
 * the given activity. The terms and privacy pages take their URL from a BBDomain built with
 * separate debug and release addresses, set a bundled asset path with caching on, and use
 * automatic screen orientation. The VIP, auto-renew and benefit pages take their URLs from UrlUtil
 * and use landscape with the shared title colour.
 */
package com.jalnoren.plugin.shop.manager

import android.app.Activity
import android.graphics.Color
import com.jalnoren.plugin.shop.R
import com.jalnoren.utils.downloadutils.UrlUtil
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager
import com.ralbetec.jalnoren.baseservice.net.BBDomain

/**
 * 协议展示入口：VIP 协议、用户协议、隐私政策、自动续费协议、付费服务协议与权益详情。
 */
object AgreementHelper {

    /**
     * Passed as the middle asTitleView argument in every call that also passes titleColor.
     */
    private const val UNSET = -1
    private val titleColor: Int = Color.parseColor("#FF515F7E")

    private val privacyDomain: BBDomain = BBDomain.Builder()
        .setTitle("海外隐私政策")
        .setDebugDomain("https://h5-test.vendor.example/protocol/overseas/index.html")
        .setReleaseDomain("https://h5.vendor.example/protocol/overseas/index.html")
        .build()

    private val userAgreementDomain: BBDomain = BBDomain.Builder()
        .setTitle("海外用户协议")
        .setDebugDomain("https://h5-test.vendor.example/protocol/overseas/apps.html")
        .setReleaseDomain("https://h5.vendor.example/protocol/overseas/apps.html")
        .build()

    fun showVipAgreement(activity: Activity): Boolean =
        AgreementManager.get().showAgreementByUrl(UrlUtil.getVipAgreementUrl())
            .asTitleView("小星星超级VIP协议", UNSET, titleColor)
            .setScreenLandscape()
            .show(activity)

    /**
     * The title comes from string resources, unlike the fixed titles of the landscape pages.
     */
    fun showTermsOfService(activity: Activity): Boolean {
        val title = activity.resources.getString(R.string.eshop_terms_of_service)
        return AgreementManager.get().showAgreementByUrl(userAgreementDomain.url)
            .asTitleView(title)
            .setViewType(0)
            .setPath("file:///android_asset/web/user_agreement.html")
            .setCache(true)
            .setScreenAuto()
            .show(activity)
    }

    fun showPrivacyPolicy(activity: Activity): Boolean {
        val title = activity.resources.getString(R.string.eshop_privacy_policy)
        return AgreementManager.get().showAgreementByUrl(privacyDomain.url)
            .asTitleView(title)
            .setViewType(0)
            .setPath("file:///android_asset/web/privacy_agreement.html")
            .setCache(true)
            .setScreenAuto()
            .show(activity)
    }

    fun showAutoRenewAgreement(activity: Activity): Boolean =
        AgreementManager.get().showAgreementByUrl(UrlUtil.getAutoRenewAgreementUrl())
            .asTitleView("自动续费协议", UNSET, titleColor)
            .setScreenLandscape()
            .show(activity)

    fun showPaymentService(activity: Activity): Boolean {
        // The overseas channel gets one agreement template page, and every other channel gets the
        // other.
        val urlPath = if (AppContextHolder.isOverseasChannel()) {
            "https://agreement.cloud.vendor.example/OssFileCache/resources/agreement_template/PA202111230019.html"
        } else {
            "https://agreement.cloud.vendor.example/OssFileCache/resources/agreement_template/PA202111230009.html"
        }
        // This is the only page that sets setJumpLinkBySystemBrowser(false), and it combines a
        // remote URL with a bundled asset path.
        return AgreementManager.get().showAgreementByUrl(urlPath)
            .setPath("file:///android_asset/web/pay_services.html")
            .setCache(true)
            .asTitleView("付费服务协议", UNSET, titleColor)
            .setScreenLandscape()
            .setJumpLinkBySystemBrowser(false)
            .show(activity)
    }

    /**
     * The only method that accepts a nullable activity, which is passed unchanged to show.
     */
    fun showBenefitDetails(activity: Activity?): Boolean =
        AgreementManager.get().showAgreementByUrl(UrlUtil.getBenefitDetailsUrl())
            .asTitleView("权益详情", UNSET, titleColor)
            .setUseWideViewPort(false)
            .setScreenLandscape()
            .show(activity)
}

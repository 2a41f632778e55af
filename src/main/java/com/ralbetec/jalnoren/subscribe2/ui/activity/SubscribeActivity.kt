/*
 * Adds four fragments with commitNow in onCreate, then loads the plans once, in the first onStart,
 * just after the entry sound starts. The plans fragment's pay callback forwards the chosen product
 * to the bottom banner. Both result listeners set RESULT_OK only on true, so a later false does
 * not reset it. Sound pauses in onPause and is released in onDestroy.
 */
package com.ralbetec.jalnoren.subscribe2.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.analysis.SubscribeStatistics
import com.ralbetec.jalnoren.subscribe2.helper.SoundHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeAgreementHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeBusinessHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeUiHelper
import com.ralbetec.jalnoren.subscribe2.manager.SubscribeManager
import com.ralbetec.jalnoren.subscribe2.ui.fragment.BannerFragment
import com.ralbetec.jalnoren.subscribe2.ui.fragment.BottomBannerFragment
import com.ralbetec.jalnoren.subscribe2.ui.fragment.IntroFragment
import com.ralbetec.jalnoren.subscribe2.ui.fragment.PlansFragment

/**
 * The subscription page: banners, benefits, plans and the bottom banner, with the loading view
 * while the plans load and the error view when they fail. A paid plan sets RESULT_OK.
 */
class SubscribeActivity : FragmentActivity() {
    /**
     * Held as fields because onCreate wires their listeners before adding them, and loadPlans
     * calls plansFragment directly.
     */
    private val plansFragment = PlansFragment()
    private val bottomBannerFragment = BottomBannerFragment()
    /**
     * False in each new instance, so each instance requests plans on its first onStart only; later
     * starts after onStop do nothing.
     */
    private var plansRequested = false
    private val stateLayout by lazy { findViewById<ViewGroup>(R.id.layout_state) }
    /**
     * Lazy, so the lookup happens after setContentView; the ?. calls below mean getLoadingView may
     * return null, in which case no loading view is shown.
     */
    private val loadingView by lazy { SubscribeUiHelper.getLoadingView(stateLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_subs_activity_subscribe)
        plansFragment.setPayCallback { bottomBannerFragment.updateProduct(it) }
        plansFragment.setResultListener { if (it) setResult(Activity.RESULT_OK) }
        bottomBannerFragment.setResultListener { if (it) setResult(Activity.RESULT_OK) }
        // commitNow runs the transaction before returning, so all four fragments are added when
        // onCreate ends.
        supportFragmentManager.beginTransaction()
            .add(R.id.layout_banner_fragment, BannerFragment())
            .add(R.id.layout_intro_fragment, IntroFragment())
            .add(R.id.layout_plans_fragment, plansFragment)
            .add(R.id.layout_bottom_fragment, bottomBannerFragment)
            .commitNow()
        findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_restore).setOnClickListener { SubscribeManager.restorePurchases(this) }
        findViewById<View>(R.id.tv_renewal_agreement).setOnClickListener { SubscribeAgreementHelper.showRenewalAgreement(this) }
        findViewById<View>(R.id.tv_privacy_agreement).setOnClickListener { SubscribeAgreementHelper.showPrivacyAgreement(this) }
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener { SubscribeAgreementHelper.showUserAgreement(this) }
        SubscribeStatistics.reportPageShow()
    }

    override fun onStart() {
        super.onStart()
        // The fragments' views exist from here on, so the plans can be shown once they load.
        if (!plansRequested) {
            plansRequested = true
            SoundHelper.playExposureSound()
            loadPlans()
        }
    }

    private fun loadPlans() {
        loadingView?.showLoading()
        // The result is handled through runOnUiThread, which runs at once on the main thread and
        // posts otherwise, so views are touched only on the main thread.
        SubscribeBusinessHelper.fetchVipPackages(null) { loaded ->
            runOnUiThread {
                // The loading view is hidden before the isDestroyed check, so it hides even on a
                // destroyed page; the check then keeps plansFragment and the error view from being
                // used.
                loadingView?.hideLoading()
                if (isDestroyed) return@runOnUiThread
                if (loaded) {
                    plansFragment.loadPlans()
                } else {
                    // Retry calls loadPlans again, showing loading and fetching anew, with no
                    // limit on attempts.
                    SubscribeUiHelper.getOrCreateErrorView(stateLayout).showError { loadPlans() }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        SoundHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including one from a configuration change.
        SoundHelper.release()
    }
}

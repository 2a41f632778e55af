package com.jalnoren.plugin.subscribe.impl2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe2.api.ISubscribePay
import com.ralbetec.jalnoren.subscribe2.bean.SubscribePayBean
import com.ralbetec.jalnoren.subscribe2.bean.SubscribeProductGoogleBean

class Subscribe2PayImpl : ISubscribePay {
    override fun canPay(activity: FragmentActivity, bean: SubscribePayBean): SubscribePayStatus = TODO("billing")

    override fun onPay(activity: FragmentActivity, bean: SubscribePayBean, payResult: (SubscribePayStatus, String?) -> Unit) {
        TODO("billing")
    }

    override fun onRestorePurchases(activity: Activity, payResult: (SubscribePayStatus, String?) -> Unit) {
        TODO("billing")
    }

    override fun getSkuDetail(sku: List<VipPackageInfoBean?>, result: (SubscribePayStatus, List<SubscribeProductGoogleBean>) -> Unit) {
        TODO("billing")
    }

    override fun isSubscribe(): Boolean = TODO("billing")

    override fun releasePurchasesService() {
        TODO("billing")
    }
}

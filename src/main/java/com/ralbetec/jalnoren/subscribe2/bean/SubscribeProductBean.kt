package com.ralbetec.jalnoren.subscribe2.bean

import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean

/**
 * One plan on the page: the order-center package, joined to its Google sku detail and to its
 * remote display config when those are found.
 */
class SubscribeProductBean(val packageInfo: VipPackageInfoBean) {
    var google: SubscribeProductGoogleBean? = null
    var config: SubscribeProductConfigBean? = null
}

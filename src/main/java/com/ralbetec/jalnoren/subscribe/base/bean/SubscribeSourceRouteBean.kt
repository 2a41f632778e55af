package com.ralbetec.jalnoren.subscribe.base.bean

import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeContainType
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVipType

/**
 * Where the subscription page was opened from (page and location), with the optional details that
 * the route statistics report.
 */
class SubscribeSourceRouteBean(var page: String, var location: String) {
    var contain: String? = null
    var containType: SubscribeContainType? = null
    var tags: List<String>? = null
    var activityID: String? = null
    var vipType: SubscribeVipType? = null
    var goods: List<String>? = null
    var extra: Map<String, String>? = null
}

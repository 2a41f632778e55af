/*
 * VIP kind held by SubscribeSourceRouteBean; its one value's des is "vip".
 */
package com.ralbetec.jalnoren.subscribe.base.bean.enums

enum class SubscribeVipType(val des: String) {
    VIP("vip")
}

/*
 * Whether the user is VIP, yes or no, with des text.
 */
package com.ralbetec.jalnoren.subscribe.base.bean.enums

enum class SubscribeVipStatus(val des: String) {
    YES("yes"),
    NO("no")
}

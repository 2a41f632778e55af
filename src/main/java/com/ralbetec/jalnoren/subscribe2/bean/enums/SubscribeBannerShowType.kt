/*
 * Maps banner show types to the ints 1, 2 and 3; BannerAdapter compares a banner's showType with
 * IMAGE.type.
 */
package com.ralbetec.jalnoren.subscribe2.bean.enums

enum class SubscribeBannerShowType(val type: Int) {
    IMAGE(1),
    VIDEO(2),
    YOUTUBE_VIDEO(3)
}

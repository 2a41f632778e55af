/*
 * Two event kinds, exposure and click, each with its lower-case string in des.
 */
package com.ralbetec.jalnoren.subscribe2.bean.enums

enum class SubscribeEventType(val des: String) {
    EXPOSURE("exposure"),
    CLICK("click")
}

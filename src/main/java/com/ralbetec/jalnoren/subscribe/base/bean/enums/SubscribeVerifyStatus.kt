/*
 * Verification outcome, success or fail, with des as text.
 */
package com.ralbetec.jalnoren.subscribe.base.bean.enums

enum class SubscribeVerifyStatus(val des: String) {
    SUCCESS("success"),
    FAIL("fail")
}

/*
 * Outcome of an ISubscribePay call, with des as its text form.
 */
package com.ralbetec.jalnoren.subscribe.base.bean.enums

enum class SubscribePayStatus(val des: String) {
    SUCCESS("success"),
    FAIL("fail"),
    VERIFY_FAIL("verify_fail"),
    NO_CONNECTED("no_connected")
}

/*
 * Lists subscribe actions, each carrying in des the lower-case form of its constant's name, such
 * as PAY_SUCCESS with pay_success.
 */
package com.ralbetec.jalnoren.subscribe2.bean.enums

enum class SubscribeActionType(val des: String) {
    NOT_NET("not_net"),
    PAY_SUCCESS("pay_success"),
    CLOSE("close"),
    FEEDBACK("feedback"),
    BLANK("blank"),
    RETRY("retry"),
    OK("ok"),
    NEXT_TIME("next_time"),
    LOGIN("login")
}

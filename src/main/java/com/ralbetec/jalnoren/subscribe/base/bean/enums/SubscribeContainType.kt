package com.ralbetec.jalnoren.subscribe.base.bean.enums

/**
 * The kind of content the page was opened for; no caller names a value yet.
 */
enum class SubscribeContainType(val des: String)

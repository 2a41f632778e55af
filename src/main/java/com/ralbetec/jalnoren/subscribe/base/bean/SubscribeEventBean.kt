package com.ralbetec.jalnoren.subscribe.base.bean

/**
 * One subscription report (goods, action, error) handed to the host's ISubscribeEvent.
 */
class SubscribeEventBean {
    var goodsID: String? = null
    var goodsName: String? = null
    var clickAction: String? = null
    var errMsg: String? = null
}

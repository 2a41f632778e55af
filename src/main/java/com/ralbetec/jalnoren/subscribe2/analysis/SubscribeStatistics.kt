/*
 * Builds key/value maps for subscription flows and sends them as SharjahDataBean events through
 * SharjahManager. Payment, goods click, goods cancel and page show also report a
 * SubscribeEventBean through SubscribeEventHelper. setRoute stores route fields in the shared
 * commonParams map. reportPay, reportVerify, reportGoodsClick, reportPaySuccess and reportPageShow
 * start from a copy of that map, so setRoute must run first for their events to carry route data.
 * Only setRoute changes commonParams; reportRoute fills its own fresh map.
 */
package com.ralbetec.jalnoren.subscribe2.analysis

import android.text.TextUtils
import com.ralbetec.jalnoren.baseservice.bean.SharjahDataBean
import com.ralbetec.jalnoren.baseservice.impl.SharjahManager
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeEventBean
import com.ralbetec.jalnoren.subscribe.base.bean.SubscribeSourceRouteBean
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribePayStatus
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVerifyStatus
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVipStatus
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVipType
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType
import com.ralbetec.jalnoren.subscribe2.helper.SubscribeEventHelper
import com.ralbetec.jalnoren.subscribe2.helper.SubscribePayHelper
import com.ralbetec.jalnoren.subscribe2.util.ListUtil

// SharJah 统计。
object SubscribeStatistics {

    /**
     * Holds the route parameters kept between calls. It is replaced wholesale by setRoute and read
     * only through copyCommonParams.
     */
    private val commonParams: MutableMap<String, String> = LinkedHashMap()

    private fun addGoods(
        finalMap: MutableMap<String, String>,
        goods: List<String>
    ): SubscribeStatistics {
        // If the joined string is null or empty, the goods key is left unset, and any value
        // already in the map stays.
        val join = ListUtil.joinNonEmpty("", goods)
        if (TextUtils.isEmpty(join)) return this
        finalMap["goods"] = join
        return this
    }

    /**
     * Computed on every read, so the value reflects subscription status at the moment
     * fillRouteParams runs. For commonParams, that moment is setRoute, not the later report.
     */
    private val currentVipStatus: String
        get() = if (SubscribePayHelper.isSubscribed()) SubscribeVipStatus.YES.des else SubscribeVipStatus.NO.des

    /**
     * Returns a new map so each report's extra keys never leak into commonParams. Because the copy
     * is a HashMap, the route's insertion order is not kept.
     */
    private fun copyCommonParams(): MutableMap<String, String> {
        val result: MutableMap<String, String> = HashMap(8)
        result.putAll(commonParams)
        return result
    }

    /**
     * pay_type is always set; the other keys are set only for non-null arguments. A non-null
     * goodsID overwrites any goods value copied from the route. For example, a route goods value
     * replaced by goodsID "g1" gives goods = "g1".
     */
    private fun buildPayParams(
        status: SubscribePayStatus,
        goodsID: String?,
        payUnit: String?,
        payPrice: String?
    ): MutableMap<String, String> {
        val finalMap = copyCommonParams()
        finalMap["pay_type"] = status.des
        goodsID?.let { finalMap["goods"] = it }
        payUnit?.let { finalMap["pay_unit"] = it }
        payPrice?.let { finalMap["pay_price"] = it }
        return finalMap
    }

    /**
     * The order of writes matters. vip_type falls back to VIP when the route has none. extra is
     * applied last, so its entries override any earlier key, including from, name or vipStatus.
     */
    private fun fillRouteParams(finalMap: MutableMap<String, String>, bean: SubscribeSourceRouteBean) {
        finalMap["from"] = bean.page
        finalMap["name"] = bean.location
        bean.contain?.let { finalMap["contain"] = it }
        bean.containType?.let { finalMap["contain_type"] = it.des }
        addTags(finalMap, bean.tags ?: listOf(""))
        bean.activityID?.let { finalMap["activity"] = it }
        finalMap["vip_type"] = (bean.vipType ?: SubscribeVipType.VIP).des
        bean.goods?.let { addGoods(finalMap, it) }
        finalMap["vipStatus"] = currentVipStatus
        bean.extra?.let { finalMap.putAll(it) }
    }

    private fun addTags(
        finalMap: MutableMap<String, String>,
        tags: List<String>
    ): SubscribeStatistics {
        val join = ListUtil.joinNonEmpty("", tags)
        if (TextUtils.isEmpty(join)) return this
        finalMap["tag"] = join
        return this
    }

    fun setRoute(bean: SubscribeSourceRouteBean): SubscribeStatistics {
        // Clearing first keeps keys from a previous route, such as contain or activity, from
        // surviving when the new route leaves them null.
        commonParams.clear()
        fillRouteParams(commonParams, bean)
        return this
    }

    fun reportPay(
        status: SubscribePayStatus,
        errMsg: String?,
        goodsID: String? = null,
        goodsName: String? = null,
        payUnit: String? = null,
        payPrice: String? = null
    ) {
        val finalMap = buildPayParams(status, goodsID, payUnit, payPrice)
        // failure_reason is added only when errMsg is non-null. The helper's subscribe-fail report
        // is sent for every status, with errMsg used as both clickAction and errMsg.
        errMsg?.let { finalMap["failure_reason"] = it }
        sendSharjahEvent("", finalMap)

        // 上报订阅失败
        val eventBean = SubscribeEventBean()
        eventBean.goodsID = goodsID
        eventBean.goodsName = goodsName
        eventBean.clickAction = errMsg
        eventBean.errMsg = errMsg
        SubscribeEventHelper.reportSubscribeFail(eventBean)
    }

    fun reportVerify(status: SubscribeVerifyStatus) {
        val finalMap = copyCommonParams()
        finalMap["check_result"] = status.des
        sendSharjahEvent("", finalMap)
    }

    fun reportGoodsClick(goodsID: String?, goodsName: String?) {
        val finalMap = copyCommonParams()
        // A non-null goodsID replaces any goods value carried over from the route.
        goodsID?.let { finalMap["goods"] = it }
        sendSharjahEvent("", finalMap)

        // 上报商品点击
        val eventBean = SubscribeEventBean()
        eventBean.goodsID = goodsID
        eventBean.goodsName = goodsName
        SubscribeEventHelper.reportProductClick(eventBean)
    }

    fun reportPaySuccess(
        goodsID: String?,
        goodsName: String?,
        payUnit: String?,
        payPrice: String?
    ) {
        // Uses the same map as reportPay with status SUCCESS and no failure_reason. The bean's
        // clickAction is the PAY_SUCCESS des.
        val finalMap = buildPayParams(SubscribePayStatus.SUCCESS, goodsID, payUnit, payPrice)
        sendSharjahEvent("", finalMap)

        // 上报订阅成功
        val eventBean = SubscribeEventBean()
        eventBean.goodsID = goodsID
        eventBean.goodsName = goodsName
        eventBean.clickAction = SubscribeActionType.PAY_SUCCESS.des
        SubscribeEventHelper.reportSubscribeSuccess(eventBean)
    }

    fun sendSharjahEvent(eventName: String, extra: Map<String, String>) {
        val dataBean = SharjahDataBean()
        dataBean.eventName = eventName
        // The given map is set directly as customMap, alongside the event name.
        dataBean.customMap = extra
        SharjahManager.getInstance().recordEvent(dataBean)
    }

    fun reportRoute(bean: SubscribeSourceRouteBean) {
        // Uses a fresh ordered map, so reporting a route leaves commonParams unchanged.
        val jumpInfo: MutableMap<String, String> = LinkedHashMap()
        fillRouteParams(jumpInfo, bean)
        sendSharjahEvent("", jumpInfo)
    }

    fun reportGoodsCancel(goodsID: String?, goodsName: String?) {
        // Sends no Sharjah event; it only passes the goods to reportProductExplore.
        val eventBean = SubscribeEventBean()
        eventBean.goodsID = goodsID
        eventBean.goodsName = goodsName
        SubscribeEventHelper.reportProductExplore(eventBean)
    }

    fun reportPageShow() {
        val finalMap: MutableMap<String, String> = copyCommonParams()
        // Sends the route parameters unchanged. The page-exposure report then gets an empty bean.
        sendSharjahEvent("", finalMap)

        // 上报订阅页面曝光
        SubscribeEventHelper.reportPageExposure(SubscribeEventBean())
    }
}

/*
 * Forwards subscription analytics calls to AnalysisManager.aiolos().recordEvent. Each call passes
 * an event id plus, depending on the method, the des text of a SubscribeEventType, the des text of
 * a SubscribeActionType, a message or a caller-supplied string. The object holds no state, so its
 * methods can be called in any order, and each path through a method makes exactly one recordEvent
 * call.
 */
package com.ralbetec.jalnoren.subscribe2.analysis

import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeActionType
import com.ralbetec.jalnoren.subscribe2.bean.enums.SubscribeEventType

object SubscribeAnalysis {
    // 记录事件
    fun recordExposure() {
        AnalysisManager.aiolos().recordEvent("", SubscribeEventType.EXPOSURE.des)
    }

    // 记录事件
    fun recordEvent(type: SubscribeEventType) {
        AnalysisManager.aiolos().recordEvent("", type.des)
    }

    // 记录事件
    fun recordEventWithAction(event:SubscribeEventType, click:SubscribeActionType? = null) {
        // The id is picked by comparing identity with EXPOSURE. Without a click, the call carries
        // only that id. With a click, it adds click.des, and event.des is passed in neither
        // branch.
        val eventId = if (event === SubscribeEventType.EXPOSURE) "" else ""
        if (click == null) {
            AnalysisManager.aiolos().recordEvent(eventId)
        } else {
            AnalysisManager.aiolos().recordEvent(eventId, click.des)
        }
    }

    // 记录事件
    fun recordEventWithMessage(event:SubscribeEventType, message:String) {
        AnalysisManager.aiolos().recordEvent("", event.des, message)
    }

    /**
     * Takes a raw event string instead of an enum. A non-null errMsg goes out as a third argument;
     * otherwise the two-argument call is used.
     */
    fun recordCustomEvent(event:String, errorMsg:String? = null) {
        if (errorMsg == null) {
            AnalysisManager.aiolos().recordEvent("", event)
        } else {
            AnalysisManager.aiolos().recordEvent("", event, errorMsg)
        }
    }

    //记录事件
    fun recordResult(isSuccess:Boolean, event:SubscribeEventType, click:SubscribeActionType? = null) {
        // isSuccess only chooses the event id. A non-null click appends its des after event.des.
        val eventId = if (isSuccess) "" else ""
        if (click == null) {
            AnalysisManager.aiolos().recordEvent(eventId, event.des)
        } else {
            AnalysisManager.aiolos().recordEvent(eventId, event.des, click.des)
        }
    }

    /**
     * recordEventStart, recordEventCancel, recordEventEnd and recordEventBack each send event.des
     * under a fixed id, in the same shape as recordEvent.
     */
    fun recordEventStart(event: SubscribeEventType) {
        AnalysisManager.aiolos().recordEvent("", event.des)
    }

    /**
     * Builds its arguments the same way as recordResult.
     */
    fun recordResultStart(isSuccess:Boolean, event:SubscribeEventType, click:SubscribeActionType? = null) {
        val eventId = if (isSuccess) "" else ""
        if (click == null) {
            AnalysisManager.aiolos().recordEvent(eventId, event.des)
        } else {
            AnalysisManager.aiolos().recordEvent(eventId, event.des, click.des)
        }
    }

    fun recordEventCancel(event: SubscribeEventType) {
        AnalysisManager.aiolos().recordEvent("", event.des)
    }

    fun recordEventEnd(event: SubscribeEventType) {
        AnalysisManager.aiolos().recordEvent("", event.des)
    }

    fun recordEventBack(event: SubscribeEventType) {
        AnalysisManager.aiolos().recordEvent("", event.des)
    }
}

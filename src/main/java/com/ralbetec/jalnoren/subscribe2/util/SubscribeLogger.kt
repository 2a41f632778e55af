/*
 * Routes subscription logging through LogUtil with the fixed first argument "SubscribeLog", and
 * prints exception stack traces.
 */
package com.ralbetec.jalnoren.subscribe2.util

import com.ralbetec.jalnoren.base.proxy.LogUtil

object SubscribeLogger {

    fun logException(e: Exception) {
        // Any exception thrown while printing the trace is swallowed.
        try {
            e.printStackTrace()
        } catch (ignored: Exception) {
        }
    }

    fun logDebug(tag: String?, vararg msg: Any) {
        LogUtil.d("SubscribeLog", tag, *msg)
    }

    fun logError(tag: String?, vararg msg: Any) {
        LogUtil.e("SubscribeLog", tag, *msg)
    }

    fun logWarning(tag: String?, vararg msg: Any) {
        LogUtil.w("SubscribeLog", tag, *msg)
    }

}

/*
 * Thin wrappers over android.util.Log: d, e and test log at debug, error and verbose levels, using
 * the tag Eshop when no tag is passed.
 */
package com.ralbetec.jalnoren.eshop.utils

import android.util.Log

/**
 * The shop's log, under the tag "Eshop" unless one is given.
 */
object EshopLogUtil {
    private const val TAG = "Eshop"

    @JvmStatic fun d(msg: String) { Log.d(TAG, msg) }
    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun e(msg: String) { Log.e(TAG, msg) }
    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }
    /**
     * A null extra is appended as the text null.
     */
    @JvmStatic fun e(tag: String, msg: String, extra: String?) { Log.e(tag, msg + extra) }
    @JvmStatic fun test(msg: String) { Log.v(TAG, msg) }
    @JvmStatic fun test(tag: String, msg: Any?) { Log.v(tag, msg.toString()) }
    @JvmStatic fun logException(e: Throwable) { Log.e(TAG, Log.getStackTraceString(e)) }
}

/*
 * attach gives the context for broadcasts, bindWindow wraps the window's callback in a proxy and
 * starts the quiet timer, and release restores the earlier callback and drops every reference.
 * Each finger down restarts the QUIET_MILLIS timer, so "monitor_timeout" goes out five seconds
 * after the last touch, or after binding if none comes.
 */
package com.ralbetec.jalnoren.eshop.page.shop.monitor

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.Window
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Watches the touches on a window: "monitor_touch" goes out on each touch and "monitor_timeout"
 * after a quiet spell, both as broadcasts to this app.
 */
class MonitorManager private constructor() {
    private var context: Context? = null
    private var window: Window? = null
    private var original: Window.Callback? = null
    /**
     * Main-looper handler, so the timeout runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { send("monitor_timeout") }

    fun attach(context: Context) {
        this.context = context
    }

    fun bindWindow(window: Window) {
        // The callback is read before the proxy replaces it, so the proxy forwards to the old one
        // rather than to itself.
        val callback = window.callback
        this.window = window
        original = callback
        window.callback = Proxy.newProxyInstance(
            Window.Callback::class.java.classLoader, arrayOf(Window.Callback::class.java)
        ) { _, method, args ->
            if (method.name == "dispatchTouchEvent" && (args[0] as MotionEvent).action == MotionEvent.ACTION_DOWN) {
                onTouch()
            }
            try {
                method.invoke(callback, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Unwraps the reflection wrapper so the old callback's exception surfaces as if it
                // were called directly.
                throw e.targetException
            }
        } as Window.Callback
        handler.postDelayed(timeout, QUIET_MILLIS)
    }

    private fun onTouch() {
        send("monitor_touch")
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, QUIET_MILLIS)
    }

    private fun send(action: String) {
        val context = context ?: return
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }

    fun release() {
        handler.removeCallbacks(timeout)
        // The window gets back the callback it had before bindWindow.
        original?.let { window?.callback = it }
        window = null
        original = null
        context = null
    }

    companion object {
        const val QUIET_MILLIS = 5000L
        private val instance = MonitorManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

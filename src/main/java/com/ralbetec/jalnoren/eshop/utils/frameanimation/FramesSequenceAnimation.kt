/*
 * Steps through frame resource ids on an ImageView by posting a runnable to the view every
 * frameMillis; running and index are the state that start, stop and each tick share.
 */
package com.ralbetec.jalnoren.eshop.utils.frameanimation

import android.widget.ImageView

/**
 * A running frame sequence; stop() and destroy() end it without telling the listener.
 */
class FramesSequenceAnimation(private val view: ImageView, private val frames: IntArray, private val frameMillis: Long) {
    private var listener: AnimationsContainer.OnAnimationListener? = null
    private var oneshot = false
    private var running = false
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            if (!running) return
            view.setImageResource(frames[index])
            listener?.onUpdate(frames[index], null)
            index++
            if (index == frames.size) {
                index = 0
                if (oneshot) {
                    running = false
                    listener?.AnimationStopped()
                    return
                }
                listener?.onAnimationRepeat()
            }
            view.postDelayed(this, frameMillis)
        }
    }

    fun setAnimationListener(listener: AnimationsContainer.OnAnimationListener) {
        this.listener = listener
    }

    fun setOneshot(oneshot: Boolean) {
        this.oneshot = oneshot
    }

    fun start() {
        if (running) return
        running = true
        index = 0
        view.post(next)
    }

    fun stop() {
        running = false
        view.removeCallbacks(next)
    }

    fun destroy() {
        stop()
        listener = null
    }
}

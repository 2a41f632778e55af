package com.ralbetec.jalnoren.eshop.utils.frameanimation

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Plays the drawables of an array resource on an ImageView, one frame at a time.
 */
object AnimationsContainer {
    interface OnAnimationListener {
        /** A one-shot animation ran to its last frame. */
        fun AnimationStopped()
        fun onUpdate(resourceId: Int, bitmap: Bitmap?)
        fun onAnimationRepeat()
    }

    @JvmStatic
    fun createAnim(view: ImageView, frameArrayRes: Int, fps: Int): FramesSequenceAnimation? {
        val array = view.resources.obtainTypedArray(frameArrayRes)
        val frames = IntArray(array.length()) { array.getResourceId(it, 0) }
        array.recycle()
        if (frames.isEmpty()) return null
        return FramesSequenceAnimation(view, frames, 1000L / fps)
    }
}

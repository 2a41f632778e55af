/*
 * Loads a URL with Glide and sets the resulting drawable as a view's background rather than its
 * image.
 */
package com.ralbetec.jalnoren.eshop.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

object ImgUtil {
    /** Loads the image as the view's background; on failure the view keeps its background. */
    @JvmStatic
    fun initImage(context: Context, view: View, url: String, keepSize: Boolean) {
        // An empty URL starts no request and leaves the view as it is.
        if (url.isEmpty()) return
        val request = Glide.with(context).load(url)
        (if (keepSize) request.dontTransform() else request).into(object : CustomViewTarget<View, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}
            override fun onResourceCleared(placeholder: Drawable?) {}
        })
    }
}

/*
 * Declares the services the subscribe module needs from its host: image loading, opening a video
 * web page, game callbacks, login state and login, and parent verification.
 * SubscribeBusinessHelper keeps one registered implementation and forwards its calls to it.
 */
package com.ralbetec.jalnoren.subscribe2.api

import android.widget.ImageView
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVerifyStatus

/**
 * The overloads differ in nullability: only the first loadImage accepts a null ImageView. The
 * config-based loadImage lets callers omit config and listener. onParentVerify hands its result to
 * the callback instead of returning it.
 */
interface ISubscribeBusiness {
    /**
     * 加载图片
     */
    fun loadImage(imageView: ImageView?, url: String?, resId: Int)
    /**
     * 视频网页
     */
    fun openVideoWebView(url: String?)
    /**
     * 游戏回调
     */
    fun gameCallback(
        name: String?,
        callback: String?,
    )
    /**
     * 游戏回调
     */
    fun gameCallback(
        name: String,
        key: String,
        callback: String,
    )
    /**
     * 加载图片
     */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        resId: Int,
        w: Int,
        h: Int,
    )
    /**
     * 加载图片
     */
    fun loadImage(
        imageView: ImageView,
        url: String?,
        config: ImageLoadConfig? = null,
        listener: ImageLoaderListener? = null,
    )
    /**
     * 登录
     */
    fun login()
    /**
     * 是否登录
     */
    fun isLogin(): Boolean
    /**
     * 家长验证
     */
    fun onParentVerify(result: (SubscribeVerifyStatus) -> Unit)
}

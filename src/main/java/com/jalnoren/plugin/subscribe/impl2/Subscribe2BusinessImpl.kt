/*
 * Fills the subscription page's ISubscribeBusiness hooks by passing each one to the app's own
 * helpers: Glide for images, an ACTION_VIEW intent for videos, GameCallbackManager for game
 * callbacks, AccountManager for the login state and VerifyHelper for the parental check. It keeps
 * no state, so each call stands alone.
 */
package com.jalnoren.plugin.subscribe.impl2

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalnoren.app.App
import com.jalnoren.managers.verify.VerifyHelper
import com.jalnoren.utils.GameCallbackManager
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.ralbetec.jalnoren.overseas.account.base.AccountManager
import com.ralbetec.jalnoren.subscribe.base.bean.enums.SubscribeVerifyStatus
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeBusiness

/**
 * The app's side of the subscription page: images through Glide, videos in the browser, the game
 * callbacks, the account (signing in is the account SDK's sign-in) and the parental gate.
 */
class Subscribe2BusinessImpl : ISubscribeBusiness {
    override fun loadImage(imageView: ImageView?, url: String?, resId: Int) {
        if (imageView == null) return
        // A null or empty url shows the fallback resource at once, without a Glide request.
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(resId)
        } else {
            // resId stays shown as the placeholder until the image loads.
            Glide.with(imageView).load(url).placeholder(resId).into(imageView)
        }
    }

    override fun loadImage(imageView: ImageView, url: String?, resId: Int, w: Int, h: Int) {
        Glide.with(imageView).load(url).placeholder(resId).override(w, h).into(imageView)
    }

    override fun loadImage(imageView: ImageView, url: String?, config: ImageLoadConfig?, listener: ImageLoaderListener?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    override fun openVideoWebView(url: String?) {
        // The activity starts from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        BBHelper.getApplication().startActivity(intent)
    }

    override fun gameCallback(name: String?, callback: String?) {
        GameCallbackManager.gameCallback(name, callback)
    }

    override fun gameCallback(name: String, key: String, callback: String) {
        GameCallbackManager.gameCallback(name, key, callback)
    }

    override fun login() {
        AccountManager.setLogin(true)
    }

    override fun isLogin(): Boolean = AccountManager.isLogin()

    /**
     * Success maps to SUCCESS; a wrong answer, a cancel, or a missing or finishing activity maps
     * to FAIL. The title kind, request code and place stay at their defaults.
     */
    override fun onParentVerify(result: (SubscribeVerifyStatus) -> Unit) {
        VerifyHelper.create()
            .addSuccessListener { result(SubscribeVerifyStatus.SUCCESS) }
            .addFailListener { result(SubscribeVerifyStatus.FAIL) }
            .show(App.get().curActivity)
    }
}

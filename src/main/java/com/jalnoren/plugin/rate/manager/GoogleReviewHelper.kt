package com.jalnoren.plugin.rate.manager

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.config.ConfigManager
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Google Play's in-app review, and the feedback and internal reviews sent to the feedback server
 * (the manifest meta-data SERVER_BASE_URL, App.METADATA).
 */
class GoogleReviewHelper {

    /** The feedback server's calls. */
    interface FeedbackService {
        @FormUrlEncoded
        @POST("rate/feedback")
        fun postFeedback(
            @Field("source") source: String,
            @Field("page") page: String,
            @Field("content") content: String
        ): Call<BaseRespBean<Any>>

        @FormUrlEncoded
        @POST("rate/review")
        fun submitInternalReview(@Field("content") content: String): Call<BaseRespBean<Any>>
    }

    /** Asks Google for the in-app review over the activity, for the given source and page. */
    fun showInAppReview(source: String?, page: String?, activity: Activity?) {
        RateGuideManager.getInstance().log("showInAppReview: source $source page $page")
        requestReview(activity) {
            RateGuideManager.getInstance().log("showInAppReview: done, source $source page $page")
        }
    }

    /**
     * Requests the review and runs its flow over the activity; the callback runs when it has
     * ended, whether or not Google showed anything.
     */
    fun requestReview(activity: Activity?, callback: () -> Unit) {
        if (activity == null) {
            RateGuideManager.getInstance().log("requestReview: no activity")
            callback()
            return
        }
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { callback() }
            } else {
                RateGuideManager.getInstance().log("requestReview: failed ${request.exception}")
                callback()
            }
        }
    }

    /** Sends the user's feedback to the feedback server. */
    fun sendFeedback(source: String?, page: String?, content: String?) {
        val service = createService() ?: return
        service.postFeedback(source ?: "", page ?: "", content ?: "")
            .enqueue(object : BBResponseObserver<BaseRespBean<Any>>() {
                override fun onFail(response: Response<BaseRespBean<Any>>?, e: Throwable) {
                    RateGuideManager.getInstance().log("sendFeedback: failed $e")
                }
            })
    }

    /** Sends an internal review to the feedback server; the observer gets the result. */
    @Suppress("UNCHECKED_CAST")
    fun submitInternalReview(content: String?, observer: BBResponseObserver<BaseRespBean<*>>) {
        val service = createService()
        if (service == null) {
            observer.onFail(null, IllegalStateException("no ${ConfigManager.SERVER_BASE_URL} meta-data"))
            observer.onCompleted()
            return
        }
        service.submitInternalReview(content ?: "").enqueue(observer as Callback<BaseRespBean<Any>>)
    }

    private fun createService(): FeedbackService? {
        val baseUrl = App.getMetaData().getString(ConfigManager.SERVER_BASE_URL)
        if (baseUrl.isNullOrEmpty()) {
            RateGuideManager.getInstance().log("feedback server: no ${ConfigManager.SERVER_BASE_URL} meta-data")
            return null
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeedbackService::class.java)
    }
}

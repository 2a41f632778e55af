/*
 * Retrofit POST of a raw request body to the relative path feedback, returned as an RxJava
 * Observable.
 */
package com.ralbetec.jalnoren.subscribe2.api

import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The feedback server's API.
 */
interface SubscribeService {
    @POST("feedback")
    fun postFeedback(@Body body: RequestBody): Observable<BBListResponse<Any?>>
}

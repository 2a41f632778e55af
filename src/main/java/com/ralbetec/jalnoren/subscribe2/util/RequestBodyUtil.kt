/*
 * Collects key-value parameters in a builder and turns them into an OkHttp request body that holds
 * them as one JSON object.
 */
package com.ralbetec.jalnoren.subscribe2.util

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap

/**
 * RequestBody工具适配类
 */
object RequestBodyUtil {


    /**
     * 通过多参数形式构建requestBody
     */
    fun newBuilder() = RequestBodyBuilder()

    class RequestBodyBuilder {
        private val params: MutableMap<String, Any?> = HashMap()
        fun addParam(key: String, value: Any?): RequestBodyBuilder {
            // A repeated key keeps only its last value.
            params[key] = value
            return this
        }

        fun build(): RequestBody {
            // Each call serializes the map as it stands at that moment.
            return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                Gson().toJson(params)
            )
        }
    }
}

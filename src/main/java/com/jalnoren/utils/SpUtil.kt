/*
 * Wraps one private preferences file, named after the package with an _sp suffix, which is fetched
 * again on every call.
 */
package com.jalnoren.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalnoren.app.App

/**
 * The app's shared preferences. Java calls the statics (SpUtil.getInt(...)); Kotlin callers may
 * also go through getInstance().
 */
object SpUtil {

    private fun preferences(): SharedPreferences =
        App.get().getSharedPreferences(App.get().packageName + "_sp", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance(): SpUtil = this

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences().getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the call does not wait for the file.
        preferences().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = preferences().getInt(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferences().edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = preferences().getString(key, defaultValue)

    @JvmStatic
    fun remove(key: String) {
        preferences().edit().remove(key).apply()
    }
}

/*
 * Answers two questions from the application held by BBHelper: whether its package name contains
 * the homeland package, and whether its screen is large.
 */
package com.ralbetec.jalnoren.subscribe2.util

import android.content.res.Configuration
import android.text.TextUtils
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 设备工具类
 */
object DeviceUtil {
    /**
     * 包名是否属于 homeland 应用
     */
    fun isHomelandApp(): Boolean {
        val packageName = BBHelper.getApplication().packageName
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        return packageName.contains("com.ralbetec.jalnoren.homeland")
    }

    fun isLargeScreen(): Boolean {
        // The size class is masked out first, so LARGE and XLARGE pass while SMALL and NORMAL
        // fail.
        return BBHelper.getApplication().resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}

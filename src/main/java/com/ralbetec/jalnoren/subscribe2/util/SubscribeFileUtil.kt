/*
 * Passes the path straight to FileUtils.isFileExists and returns its answer.
 */
package com.ralbetec.jalnoren.subscribe2.util

import com.ralbetec.jalnoren.utils.FileUtils

object SubscribeFileUtil {
    fun isFileExists(path: String): Boolean = FileUtils.isFileExists(path)
}

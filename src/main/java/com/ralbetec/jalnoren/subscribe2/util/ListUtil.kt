/*
 * Joins strings with a separator, leaving out null and empty entries.
 */
package com.ralbetec.jalnoren.subscribe2.util

import android.text.TextUtils

object ListUtil {
    fun joinNonEmpty(split: CharSequence?, array: List<String>?): String {
        if (array == null) return ""
        if (array.isEmpty()) return ""
        val buffer = StringBuilder()
        for (s in array) {
            if (TextUtils.isEmpty(s)) continue
            // The separator goes only between kept entries, so ["a", "", "b"] joined with ","
            // gives "a,b".
            if (buffer.length > 0) buffer.append(split)
            buffer.append(s)
        }
        val s = buffer.toString()
        if (TextUtils.isEmpty(s)) return ""
        return if (array.isEmpty()) "" else s
    }
}

/*
 * Formats prices stored in millionths of a unit, with an optional prefix and wrapping for Arabic
 * layout, and offers a 500 ms guard against repeated actions.
 */
package com.ralbetec.jalnoren.subscribe2.util

import android.text.TextUtils
import androidx.core.text.BidiFormatter
import com.ralbetec.jalnoren.utils.LanguageUtil
import java.math.BigDecimal
import java.math.RoundingMode
import jonathanfinerty.once.Once
import kotlin.math.roundToInt

/**
 * 价格工具类
 */
object PriceUtil {
    fun formatPrice(price: Long): String {
        return formatPrice(price, "")
    }

    /**
     * 格式化价格
     */
    fun formatPrice(price: Long, tag: String): String {
        val isArabic = TextUtils.equals(LanguageUtil.getLanguage(), "ar")
        // For example, 40500000 becomes 40.5 and prints as 40.50, while 40000000 becomes 40.0 and
        // prints as 40.
        val priceDouble = price / 1000000.0
        var str: String? = ""
        str += if (priceDouble - priceDouble.roundToInt() == 0.0) {
            priceDouble.roundToInt()
        } else {
            // Rounding DOWN truncates, so 1999000 shows as 1.99.
            BigDecimal.valueOf(priceDouble).setScale(2, RoundingMode.DOWN).toPlainString()
            // 40.5 被转换成 40.50 后转换成字符串依然是 40.50
        }

        //前缀加tag
        str = tag + str

        //阿语需要修复下汉字和金额排版顺序
        if (isArabic) {
            return BidiFormatter.getInstance().unicodeWrap(str) // 修复阿语排版顺序
        }

        return str
    }

    /**
     * 用于在500ms内不能连续重复操作
     */
    fun tryOnce(): Boolean {
        // The window counts from the last call that returned false, because a true result does not
        // mark again, and every caller shares this one tag.
        if (Once.beenDone(500L, "CommonUtil")) {
            return true
        }
        Once.markDone("CommonUtil")
        return false
    }
}

package com.ralbetec.jalnoren.eshop.bean

import com.ralbetec.jalnoren.eshop.bean.home.GoodsFreeConfigBean
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One goods item as the shop server describes it: ids, skus, modules, prices and free config.
 */
class ProductDetailBean {
    var goodsID: Long = 0
    var goodsName: String = ""
    var moduleId: String = ""
    /** 0 a single item, 1 a bundle of modules. */
    var goodsType: Int = 0
    var inAppProductID: String = ""
    var moduleIDList: MutableList<String>? = null
    var priceList: List<EshopGoodsPriceInfo>? = null
    var cornerMark: String = ""
    var isRecommend: Boolean = false
    var isDefault: Boolean = false
    var userType: Int = 0
    var goodsFreeConfig: GoodsFreeConfigBean? = null
    var price: String = ""
    var originalPrice: String = ""
    var showOriginPrice: Boolean = false
    var discountType: Int = -1

    fun showOriginPrice(): Boolean = showOriginPrice

    /** The original price in the store's currency, scaled from the store price by the server's ratio. */
    fun getFormatOriginPrice(priceAmountMicros: Long): String {
        val origin = originalPrice.toBigDecimalOrNull()
        val base = price.toBigDecimalOrNull()
        if (origin == null || base == null || base.signum() == 0) return originalPrice
        return BigDecimal(priceAmountMicros).divide(BigDecimal(1_000_000))
            .multiply(origin).divide(base, 2, RoundingMode.HALF_UP).toPlainString()
    }

    companion object {
        /** The percentage off, e.g. 100 and 70 give "-30%"; "" when it cannot be worked out. */
        @JvmStatic
        fun calculateDiscount(originalPrice: String, price: String): String {
            val origin = originalPrice.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: return ""
            val now = price.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: return ""
            if (origin <= 0 || now >= origin) return ""
            return "-" + Math.round((origin - now) * 100 / origin) + "%"
        }
    }
}

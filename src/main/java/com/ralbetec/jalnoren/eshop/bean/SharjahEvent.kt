/*
 * An immutable event record in which every field defaults to "" except style, which may be null.
 */
package com.ralbetec.jalnoren.eshop.bean

/**
 * One analytics event of the shop pages.
 */
data class SharjahEvent(
    val itemName: String = "",
    val productPlace: String = "",
    val goodsId: String = "",
    val goodsName: String = "",
    val style: String? = null,
    val btnState: String = "",
    val goodsState: String = ""
) {
    companion object CREATE {
        /**
         * Leaves itemName as "" and fills the other six fields in declaration order.
         */
        fun showV2(
            place: String, goodsId: String, goodsName: String, style: String?,
            btnState: String, goodsState: String
        ) = SharjahEvent("", place, goodsId, goodsName, style, btnState, goodsState)
    }
}

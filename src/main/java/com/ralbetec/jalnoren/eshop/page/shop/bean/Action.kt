package com.ralbetec.jalnoren.eshop.page.shop.bean

/**
 * A refresh request for the goods tiles: key says which views react, goodsId which tile
 * ("TAG_REFRESH_ALL_ITEM" for all).
 */
class Action(val key: String?, val goodsId: String?)

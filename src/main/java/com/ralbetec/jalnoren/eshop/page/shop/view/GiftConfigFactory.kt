package com.ralbetec.jalnoren.eshop.page.shop.view

import com.ralbetec.jalnoren.eshop.bean.GameGiftConfigBean
import com.ralbetec.jalnoren.eshop.manager.ConfigManager

/**
 * The gift state of the served shop config.
 */
object GiftConfigFactory {
    @JvmStatic
    fun getInstance(): GameGiftConfigBean? = ConfigManager.getInstance().config.giftConfig
}

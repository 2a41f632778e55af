package com.ralbetec.jalnoren.eshop.bean.config;

import com.ralbetec.jalnoren.eshop.bean.GameGiftConfigBean;

/**
 * The gift entrance of the shop config; goods whose id holds the route are gift tiles.
 */
public class EshopGiftConfigBean extends GameGiftConfigBean {
    public static String route = "gift";
}

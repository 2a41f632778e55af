/*
 * Describes how a common goods tile looks for one style: background images plus the colours of the
 * buy button, price, struck-out price, bought button and name. The outer class only scopes the
 * nested ConfigBean, which ShopConfigBean keeps in its styleConfigs map keyed by string. Every
 * field defaults to an empty string and has a getter only.
 */
package com.ralbetec.jalnoren.eshop.bean.config;

/**
 * The look of a common goods tile for one style module.
 */
public class GoodsStyleConfigBean {
    public static class ConfigBean {
        private String bigBgImg = "";
        private String smallBgImg = "";
        private String buyBtnColor = "";
        private String priceTxtColor = "";
        private String linePriceTxtColor = "";
        private String boughtBtnColor = "";
        private String boughtBtnIcon = "";
        private String goodsNameColor = "";

        public String getBigBgImg() { return bigBgImg; }
        public String getSmallBgImg() { return smallBgImg; }
        public String getBuyBtnColor() { return buyBtnColor; }
        public String getPriceTxtColor() { return priceTxtColor; }
        public String getLinePriceTxtColor() { return linePriceTxtColor; }
        public String getBoughtBtnColor() { return boughtBtnColor; }
        public String getBoughtBtnIcon() { return boughtBtnIcon; }
        public String getGoodsNameColor() { return goodsNameColor; }
    }
}

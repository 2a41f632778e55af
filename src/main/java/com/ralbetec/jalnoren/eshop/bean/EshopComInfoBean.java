/*
 * A plain mutable holder for one sku's store pricing, with every display string starting as "" so
 * a fresh instance never returns null from them.
 */
package com.ralbetec.jalnoren.eshop.bean;

/**
 * A store's price record for one sku, passed as JSON through ShopCallback.getComProductInfo.
 */
public class EshopComInfoBean {
    private String price = "";
    private String originPrice = "";
    private String priceTag = "";
    private String name = "";
    private String des = "";
    /**
     * ProductDetailBean.getFormatOriginPrice divides an amount in this unit by 1,000,000, so
     * 1,990,000 stands for 1.99.
     */
    private long priceAmountMicros;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOriginPrice() { return originPrice; }
    public void setOriginPrice(String originPrice) { this.originPrice = originPrice; }
    public String getPriceTag() { return priceTag; }
    public void setPriceTag(String priceTag) { this.priceTag = priceTag; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public void setPriceAmountMicros(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }
}

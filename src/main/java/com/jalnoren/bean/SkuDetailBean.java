package com.jalnoren.bean;

import java.util.List;

/**
 * A Google Play product detail (sku, name, price) as billing answers it, enriched by the shop with
 * the server's goods data (corner text, goods type, module ids, limited-free config).
 */
public class SkuDetailBean {

    private String sku;
    private String name;
    private String desc;
    private long priceAmountMicros;
    private String priceTag;
    private String originalPrice;
    private String cornerDesc;
    private int goodsType;
    private boolean recommend;
    private boolean isDefault;
    private String userType;
    private String goodsId;
    private boolean limitFree;
    private GoodsFreeConfigBean goodsFreeConfig;
    private List<String> moduleIDList;

    /**
     * The id of a product detail is its sku: results are keyed by it.
     */
    public String getId() {
        return sku;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCornerDesc(String cornerDesc) {
        this.cornerDesc = cornerDesc;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }

    public void setGoodsFreeConfig(GoodsFreeConfigBean goodsFreeConfig) {
        this.goodsFreeConfig = goodsFreeConfig;
    }

    public List<String> getModuleIDList() {
        return moduleIDList;
    }

    public void setModuleIDList(List<String> moduleIDList) {
        this.moduleIDList = moduleIDList;
    }
}

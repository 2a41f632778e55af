/*
 * A plain mutable holder filled field by field for the pay flow. Strings start as "", lists as
 * empty ArrayLists, localFreeConfig as null and discountType as -1. Nothing is checked or copied
 * on set, so the bean holds exactly what its callers put in.
 */
package com.ralbetec.jalnoren.eshop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pay flow needs to know about one goods item and the user's state for it.
 * payState: 0 to buy, 2 unlocked by VIP, 3 bought, 10 special offer.
 */
public class EshopPayDataBean {
    private String goodId = "";
    private String rxGoodsId = "";
    private String goodsName = "";
    private String moduleId = "";
    private String sku = "";
    private String price = "";
    private String originPrice = "";
    /**
     * A fresh bean has payState 0, which the class comment gives as the to-buy state.
     */
    private int payState;
    private int userType;
    private boolean limitFree;
    private int originGoodsType;
    /**
     * This starts at -1, the same default as ProductDetailBean.discountType, so an unset value can
     * be told apart from 0.
     */
    private int discountType = -1;
    /**
     * This stays null until set, so readers must check it before reading freeType.
     */
    private GameFreeConfigBean localFreeConfig;
    /**
     * The lists start empty, but both setters store the given reference as it is, null included.
     * The caller's list is then shared with this bean.
     */
    private List<String> moduleIdList = new ArrayList<>();
    private List<ProductDetailBean> purchasedDataList = new ArrayList<>();

    public String getGoodId() { return goodId; }
    public void setGoodId(String goodId) { this.goodId = goodId; }
    public String getRxGoodsId() { return rxGoodsId; }
    public void setRxGoodsId(String rxGoodsId) { this.rxGoodsId = rxGoodsId; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getSku() { return sku; }
    public void setSku(String sku) { this.sku = sku; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOriginPrice() { return originPrice; }
    public void setOriginPrice(String originPrice) { this.originPrice = originPrice; }
    public int getPayState() { return payState; }
    /**
     * Any int is accepted here with no range check against the states listed above.
     */
    public void setPayState(int payState) { this.payState = payState; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public boolean isLimitFree() { return limitFree; }
    public void setLimitFree(boolean limitFree) { this.limitFree = limitFree; }
    public int getOriginGoodsType() { return originGoodsType; }
    public void setOriginGoodsType(int originGoodsType) { this.originGoodsType = originGoodsType; }
    public int getDiscountType() { return discountType; }
    public void setDiscountType(int discountType) { this.discountType = discountType; }
    public GameFreeConfigBean getLocalFreeConfig() { return localFreeConfig; }
    public void setLocalFreeConfig(GameFreeConfigBean localFreeConfig) { this.localFreeConfig = localFreeConfig; }
    public List<String> getModuleIdList() { return moduleIdList; }
    public void setModuleIdList(List<String> moduleIdList) { this.moduleIdList = moduleIdList; }
    public List<ProductDetailBean> getPurchasedDataList() { return purchasedDataList; }
    public void setPurchasedDataList(List<ProductDetailBean> list) { this.purchasedDataList = list; }
}

package com.ralbetec.jalnoren.overseas.account.base.bean;

/**
 * Stand-in for the overseas account SDK's purchase record, which cannot be had here: a product
 * bought through billing, its purchase token and its product type (1 in-app, 2 subscription).
 */
public class PurchasedBean {

    private final String productId;
    private final String purchaseToken;
    private final int productType;

    public PurchasedBean(String productId, String purchaseToken, int productType) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToke() {
        return purchaseToken;
    }

    public int getProductType() {
        return productType;
    }
}

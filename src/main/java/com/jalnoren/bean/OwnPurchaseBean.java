package com.jalnoren.bean;

import java.util.List;

/**
 * An owned purchase: the product's sku and the module ids it unlocks. productType 1 is an in-app
 * product and 2 a subscription; purchaseType "none" is an ordinary purchase (not a test or promo
 * one). Both default to an ordinary in-app product.
 */
public class OwnPurchaseBean {

    private String sku;
    private String name;
    private List<String> moduleIDList;
    private String purchaseType = "none";
    private int productType = 1;

    public OwnPurchaseBean(String sku, List<String> moduleIDList) {
        this.sku = sku;
        this.moduleIDList = moduleIDList;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getModuleIDList() {
        return moduleIDList;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}

package com.ralbetec.jalnoren.eshop.bean;

/**
 * One more sku under which a goods item is sold.
 */
public class EshopGoodsPriceInfo {
    private String inAppProductID = "";

    public String getInAppProductID() { return inAppProductID; }
    public void setInAppProductID(String inAppProductID) { this.inAppProductID = inAppProductID; }
}

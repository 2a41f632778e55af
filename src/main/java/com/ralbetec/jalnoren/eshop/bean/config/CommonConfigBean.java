/*
 * Holds the six tag icon strings that are shared by all goods tiles. Each field starts as an empty
 * string and only getters exist, so a bean built without data yields empty strings rather than
 * null.
 */
package com.ralbetec.jalnoren.eshop.bean.config;

/**
 * The tag icons shared by all goods tiles.
 */
public class CommonConfigBean {
    private String freeTagIcon = "";
    private String boughtTagIcon = "";
    private String trialTagIcon = "";
    private String newTagIcon = "";
    private String hotTagIcon = "";
    private String discountTagIcon = "";

    public String getFreeTagIcon() { return freeTagIcon; }
    public String getBoughtTagIcon() { return boughtTagIcon; }
    public String getTrialTagIcon() { return trialTagIcon; }
    public String getNewTagIcon() { return newTagIcon; }
    public String getHotTagIcon() { return hotTagIcon; }
    public String getDiscountTagIcon() { return discountTagIcon; }
}

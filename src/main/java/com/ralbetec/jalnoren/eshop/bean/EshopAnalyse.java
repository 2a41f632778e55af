/*
 * Holds where a purchase was started and which goods it concerns, and builds SharjahEvents from
 * them. Both builders put fromPage in productPlace and fromView in style.
 */
package com.ralbetec.jalnoren.eshop.bean;

/**
 * Where a purchase was started from, carried through the pay flow for its events.
 */
public class EshopAnalyse {
    private boolean homePage;
    private String fromPage = "";
    private String fromView = "";
    private String aioKey;
    /**
     * The nested goods starts with empty id and name, so events built after the no-argument
     * constructor carry "" rather than null.
     */
    private GoodsInfo goods = new GoodsInfo();

    public EshopAnalyse() {
    }

    /**
     * Null arguments replace the "" defaults, and those nulls then reach the built events.
     */
    public EshopAnalyse(boolean homePage, String fromPage, String fromView, String aioKey,
                        String goodsId, String goodsName) {
        this.homePage = homePage;
        this.fromPage = fromPage;
        this.fromView = fromView;
        this.aioKey = aioKey;
        goods.goodsId = goodsId;
        goods.goodsName = goodsName;
    }

    public boolean isHomePage() { return homePage; }
    public String getFromPage() { return fromPage; }
    public String getFromView() { return fromView; }
    public String getAioKey() { return aioKey; }

    public SharjahEvent getActionEvent(String action) {
        return new SharjahEvent(action, fromPage, goods.goodsId, goods.goodsName, fromView, "", "");
    }

    /**
     * The item name is fixed, msg goes into goodsState and btnState stays empty.
     */
    public SharjahEvent getPayEventWithFailMsg(String msg) {
        return new SharjahEvent("支付失败", fromPage, goods.goodsId, goods.goodsName, fromView, "", msg);
    }

    public static class GoodsInfo {
        public String goodsId = "";
        public String goodsName = "";
    }
}

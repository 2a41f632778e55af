package com.ralbetec.jalnoren.eshop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app goods list served by the shop server.
 */
public class InAppProductBean {
    private List<ProductDetailBean> inAppGoodsInfoList = new ArrayList<>();

    public List<ProductDetailBean> getInAppGoodsInfoList() { return inAppGoodsInfoList; }
    public void setInAppGoodsInfoList(List<ProductDetailBean> list) { this.inAppGoodsInfoList = list; }
}

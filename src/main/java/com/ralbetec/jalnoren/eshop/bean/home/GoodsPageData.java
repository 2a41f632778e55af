package com.ralbetec.jalnoren.eshop.bean.home;

import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.bean.config.ShopConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop home page as served: its rows, the shop config and the goods details.
 */
public class GoodsPageData {
    private ArrayList<GoodsGroupData> areaData = new ArrayList<>();
    private ShopConfigBean config;
    private List<ProductDetailBean> productList = new ArrayList<>();

    public ArrayList<GoodsGroupData> getAreaData() { return areaData; }
    public void setAreaData(ArrayList<GoodsGroupData> areaData) { this.areaData = areaData; }
    public ShopConfigBean getConfig() { return config; }
    public List<ProductDetailBean> getProductList() { return productList; }
}

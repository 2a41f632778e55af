/*
 * Describes one row of the home page. viewTypeCode defaults to -1, so a row with no served code
 * matches none of the codes 0, 1 and 2. A row holds both areaTab for navigation rows and goodsData
 * for goods rows; both start as empty lists, and setters can replace them.
 */
package com.ralbetec.jalnoren.eshop.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the home page. viewTypeCode: 0 navigation tabs, 1 banner, 2 common goods.
 */
public class GoodsGroupData {
    private int viewTypeCode = -1;
    private String areaID = "";
    private String areaName = "";
    private int styleModule;
    private GoodsStyle style = new GoodsStyle();
    private List<GoodsAreaTab> areaTab = new ArrayList<>();
    private List<GoodsData> goodsData = new ArrayList<>();

    public int getViewTypeCode() { return viewTypeCode; }
    public void setViewTypeCode(int viewTypeCode) { this.viewTypeCode = viewTypeCode; }
    public String getAreaID() { return areaID; }
    public String getAreaName() { return areaName; }
    public int getStyleModule() { return styleModule; }
    public GoodsStyle getStyle() { return style; }
    public List<GoodsAreaTab> getAreaTab() { return areaTab; }
    public void setAreaTab(List<GoodsAreaTab> areaTab) { this.areaTab = areaTab; }
    public List<GoodsData> getGoodsData() { return goodsData; }
    public void setGoodsData(List<GoodsData> goodsData) { this.goodsData = goodsData; }
}

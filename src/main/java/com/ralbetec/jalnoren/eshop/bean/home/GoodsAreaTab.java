/*
 * One tab of a navigation row: its id, name, GoodsStyle and goods list all start empty rather than
 * null. setData is the only setter, and it replaces the whole list.
 */
package com.ralbetec.jalnoren.eshop.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the navigation row with its goods.
 */
public class GoodsAreaTab {
    private String areaTabID = "";
    private String areaTabName = "";
    private GoodsStyle style = new GoodsStyle();
    private List<GoodsData> data = new ArrayList<>();

    public String getAreaTabID() { return areaTabID; }
    public String getAreaTabName() { return areaTabName; }
    public GoodsStyle getStyle() { return style; }
    public List<GoodsData> getData() { return data; }
    public void setData(List<GoodsData> data) { this.data = data; }
}

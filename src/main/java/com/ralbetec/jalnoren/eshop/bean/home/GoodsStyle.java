package com.ralbetec.jalnoren.eshop.bean.home;

import java.util.HashMap;
import java.util.Map;

/**
 * The display style of a goods row or tab: its title, icon and free-form style fields.
 */
public class GoodsStyle {
    private String headerTitle = "";
    private String headerIco = "";
    private Map<String, Object> fieldData = new HashMap<>();

    public String getHeaderTitle() { return headerTitle; }
    public void setHeaderTitle(String headerTitle) { this.headerTitle = headerTitle; }
    public String getHeaderIco() { return headerIco; }
    public Map<String, Object> getFieldData() { return fieldData; }
}

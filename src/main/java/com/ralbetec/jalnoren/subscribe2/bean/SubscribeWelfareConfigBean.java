/*
 * Holds a background image string and a list of items, each an icon string and a text; only
 * getters exist, so every field stays null until something outside these methods fills it.
 */
package com.ralbetec.jalnoren.subscribe2.bean;

import java.util.List;

/**
 * Remote benefits config (config matrix_Oversea_Vip_Benefit_Introduction_Union).
 */
public class SubscribeWelfareConfigBean {
    private String bgImage;
    /**
     * getItems hands back this list itself, not a copy, so changes made through it show in the
     * bean.
     */
    private List<Item> items;

    public String getBgImage() {
        return bgImage;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private String icon;
        private String desc;

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }
    }
}

/*
 * A mutable holder: the block and each Item can carry both a bundled id and a URL, and nothing
 * here picks between them.
 */
package com.ralbetec.jalnoren.subscribe2.bean;

import java.util.List;

/**
 * The benefits block: a background (bundled id and/or URL) and its items.
 */
public class SubscribeWelfareBean {
    /**
     * Boxed Integer, so an unset background id is null rather than 0.
     */
    private Integer bgImage;
    private String bgImageUrl;
    /**
     * items is null until setItems is called; the list is stored as the reference given.
     */
    private List<Item> items;

    public Integer getBgImage() {
        return bgImage;
    }

    public void setBgImage(Integer bgImage) {
        this.bgImage = bgImage;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        /**
         * Like bgImage, a boxed id that is null when unset, alongside iconUrl.
         */
        private Integer icon;
        private String iconUrl;
        private String desc;

        public Integer getIcon() {
            return icon;
        }

        public void setIcon(Integer icon) {
            this.icon = icon;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}

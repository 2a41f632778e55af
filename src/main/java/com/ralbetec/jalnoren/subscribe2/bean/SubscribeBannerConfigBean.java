/*
 * Read-only shape of the banner config: with no setters, fields stay null or 0 unless filled from
 * outside its methods.
 */
package com.ralbetec.jalnoren.subscribe2.bean;

import java.util.List;

/**
 * Remote banner config (config matrix_Oversea_Vip_Promotional_Image_Union).
 */
public class SubscribeBannerConfigBean {
    private List<Item> images;

    public List<Item> getImages() {
        return images;
    }

    public static class Item {
        private int showType;
        /**
         * image is one string, whereas SubscribeBannerBean splits it into imageUrl and a Drawable.
         */
        private String image;
        private String videoUrl;
        private String videoIds;

        public int getShowType() {
            return showType;
        }

        public String getImage() {
            return image;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoIds() {
            return videoIds;
        }
    }
}

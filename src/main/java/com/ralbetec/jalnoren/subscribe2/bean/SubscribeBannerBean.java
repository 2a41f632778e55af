/*
 * A mutable holder whose getters and setters pair one to one with four fields; ISubscribeUi.Banner
 * lists these beans as its default banners.
 */
package com.ralbetec.jalnoren.subscribe2.bean;

import android.graphics.drawable.Drawable;

/**
 * One banner of the page: an image (URL or bundled drawable) or a video link.
 */
public class SubscribeBannerBean {
    /**
     * An int with no named values here; it defaults to 0 until set.
     */
    private int showType;
    private String imageUrl;
    private String videoUrl;
    /**
     * Holds a Drawable object rather than a resource id.
     */
    private Drawable defaultImage;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Drawable getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(Drawable defaultImage) {
        this.defaultImage = defaultImage;
    }
}

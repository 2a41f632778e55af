/*
 * Holds an intro text and an image string for the bottom banner; with no setters, both stay null
 * unless filled from outside.
 */
package com.ralbetec.jalnoren.subscribe2.bean;

/**
 * Remote bottom-banner config (config matrix_Oversea_Vip_Bottom_Banner).
 */
public class UnionSubsBottomBannerBean {
    private String introTxt;
    private String image;

    public String getIntroTxt() {
        return introTxt;
    }

    public String getImage() {
        return image;
    }
}

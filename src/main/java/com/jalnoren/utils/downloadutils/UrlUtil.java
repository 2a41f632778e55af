/*
 * Builds each agreement page address by appending a fixed path to the H5 domain's getUrl(), and
 * the BBDomain holds both a debug and a release base.
 */
package com.jalnoren.utils.downloadutils;

import com.ralbetec.jalnoren.baseservice.net.BBDomain;

/**
 * The addresses of the member agreement pages on the H5 server.
 */
public class UrlUtil {

    /**
     * Built once when the class loads and shared by all three methods.
     */
    private static final BBDomain H5_DOMAIN = new BBDomain.Builder()
            .setTitle("H5")
            .setDebugDomain("https://h5-test.vendor.example")
            .setReleaseDomain("https://h5.vendor.example")
            .build();

    public static String getVipAgreementUrl() {
        return H5_DOMAIN.getUrl() + "/protocol/overseas/vip.html";
    }

    public static String getAutoRenewAgreementUrl() {
        return H5_DOMAIN.getUrl() + "/protocol/overseas/auto_renew.html";
    }

    public static String getBenefitDetailsUrl() {
        return H5_DOMAIN.getUrl() + "/protocol/overseas/benefits.html";
    }
}

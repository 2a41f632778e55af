/*
 * Stand-in for the order-center SDK's VIP package bean: the package's Google Play product id and
 * whether it is hidden (1).
 */
package com.ralbetec.android.account.ordercenter.bean;

public class VipPackageInfoBean {
    private String apple_ProductID;
    private int isHide;

    public String getApple_ProductID() {
        return apple_ProductID;
    }

    public int getIsHide() {
        return isHide;
    }
}

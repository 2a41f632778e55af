/*
 * Stand-in for the order-center SDK's answer to the VIP package request: the general package list
 * and the list of the homeland app.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

public class VipPackageAndPayChannelListBean {
    private List<VipPackageInfoBean> packageInfoList;
    private List<VipPackageInfoBean> packageInfoProductList;

    public List<VipPackageInfoBean> getPackageInfoList() {
        return packageInfoList;
    }

    public List<VipPackageInfoBean> getPackageInfoProductList() {
        return packageInfoProductList;
    }
}

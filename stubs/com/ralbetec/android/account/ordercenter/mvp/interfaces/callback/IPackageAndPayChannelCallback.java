/*
 * Stand-in for the order-center SDK's callback of the VIP package request.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public interface IPackageAndPayChannelCallback {
    void showToast(String msg);

    void getVipPackageAndPayChannel(VipPackageAndPayChannelListBean bean);

    void fail(ErrorEntity errorEntity);

    void showLoadingDialog();

    void hideLoadingDialog();

    void onAfter();

    void reLogin();

    void needSmsCodeCheckLogin();
}

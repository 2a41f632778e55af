package com.ralbetec.jalnoren.overseas.account.base.callback;

/**
 * Stand-in for the overseas account (sign-in) SDK's listener, which cannot be had here: told when
 * the sign-in state, the in-app orders or the user data change.
 */
public interface AccountCallback {

    void onLoginStateChange(boolean isLogin);

    void onChangeInAppOrder();

    void onChangeUserData();
}

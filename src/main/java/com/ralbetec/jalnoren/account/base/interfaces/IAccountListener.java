package com.ralbetec.jalnoren.account.base.interfaces;

/**
 * Told of every change of the account's login state through AccountCallback: isLogin is the new
 * state, isChange whether it differs from the one before.
 */
public interface IAccountListener {
    void loginStateChange(boolean isLogin, boolean isChange);
}

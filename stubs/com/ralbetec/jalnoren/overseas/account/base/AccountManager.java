package com.ralbetec.jalnoren.overseas.account.base;

import com.jalnoren.bean.OwnPurchaseBean;
import com.jalnoren.managers.JalnorenPayManager;
import com.ralbetec.jalnoren.overseas.account.base.bean.UserData;
import com.ralbetec.jalnoren.overseas.account.base.callback.AccountCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the overseas account (sign-in) SDK, which cannot be had here: a plain signed-out or
 * signed-in state that the app reads and changes, telling the registered callbacks of each change.
 * Membership is an owned subscription in the billing stand-in; no lapsed membership is known.
 */
public final class AccountManager {

    private static final List<AccountCallback> callbacks = new CopyOnWriteArrayList<>();
    private static volatile boolean login;

    private AccountManager() {
    }

    public static UserData getData() {
        boolean members = false;
        for (OwnPurchaseBean purchase : JalnorenPayManager.INSTANCE.queryPurchases(true)) {
            members |= purchase.getProductType() == 2;
        }
        return new UserData(members, false);
    }

    public static boolean isLogin() {
        return login;
    }

    /**
     * Signs in (true) or out (false); the callbacks, and the app's account listeners, hear a change only.
     */
    public static void setLogin(boolean isLogin) {
        if (login == isLogin) {
            return;
        }
        login = isLogin;
        for (AccountCallback callback : callbacks) {
            callback.onLoginStateChange(isLogin);
        }
        com.ralbetec.jalnoren.account.base.AccountCallback.INSTANCE.loginStateChange(isLogin, true);
    }

    public static void addAccountCallback(AccountCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void removeAccountCallback(AccountCallback callback) {
        callbacks.remove(callback);
    }
}

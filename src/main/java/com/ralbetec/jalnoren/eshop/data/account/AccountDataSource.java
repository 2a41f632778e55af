package com.ralbetec.jalnoren.eshop.data.account;

import java.util.List;

/**
 * The user's account as the shop sees it: login, VIP and the purchased skus and modules.
 */
public interface AccountDataSource {
    void addModule(List<String> moduleIds);

    /** The purchased skus. */
    List<String> getPurchasedList();

    /** The purchased modules. */
    List<String> getPurchasedModule();

    boolean hasPay();

    boolean isVip();

    boolean isLogin();
}

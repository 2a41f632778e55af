package com.jalnoren.helper;

import com.ralbetec.jalnoren.overseas.account.base.AccountManager;

/**
 * The user's paid state.
 */
public class BBPayHelper {

    /** True for a member (VIP) of the account. */
    public static boolean isMembers() {
        return AccountManager.getData().isMembers();
    }
}

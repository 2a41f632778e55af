package com.ralbetec.jalnoren.account.base

import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the account listeners of the app. The account side calls loginStateChange whenever the
 * login state is reported, and every listener added and not yet removed hears it, on the
 * caller's thread and in the order they were added.
 */
object AccountCallback {

    private val listeners = CopyOnWriteArrayList<IAccountListener>()

    fun addAccountListener(listener: IAccountListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeAccountListener(listener: IAccountListener) {
        listeners.remove(listener)
    }

    fun loginStateChange(isLogin: Boolean, isChange: Boolean) {
        for (listener in listeners) {
            listener.loginStateChange(isLogin, isChange)
        }
    }
}

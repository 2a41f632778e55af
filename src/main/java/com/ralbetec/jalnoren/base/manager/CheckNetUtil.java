package com.ralbetec.jalnoren.base.manager;

/**
 * The network-change listeners under another name: NetChangeManager.
 */
public class CheckNetUtil {

    public static NetChangeManager getInstance() {
        return NetChangeManager.getInstance();
    }
}

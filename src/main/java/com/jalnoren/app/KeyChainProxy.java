package com.jalnoren.app;

import com.jalnoren.utils.KeyChainUtil;

/**
 * The key chain for the game frame.
 */
public class KeyChainProxy {

    /** Reads the key chain at once, before a game that starts directly asks for it. */
    public static void frameInit() {
        KeyChainUtil.get().init();
    }
}

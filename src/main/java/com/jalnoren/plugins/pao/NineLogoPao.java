package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.INineLogo;

/**
 * The nine-logo home page of the game main activity, a module ("NineLogo") that this program does
 * not hold.
 */
public class NineLogoPao extends BasePao {

    /**
     * True when the nine-logo module takes a back press as the home page's; false when the module
     * is absent, so that the back key goes on to the game.
     */
    public static boolean isBackPressed() {
        Object plugin = getPlugin("NineLogo");
        return plugin instanceof INineLogo && ((INineLogo) plugin).isBackPressed();
    }
}

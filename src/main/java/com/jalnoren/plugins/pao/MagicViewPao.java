package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IMagicView;

/**
 * Every call looks up the "MagicView" plugin again. When it is absent, or has no rate button to
 * hide, the call does nothing.
 */
public class MagicViewPao extends BasePao {

    public static void hideRateButton(){
        Object plugin = getPlugin("MagicView");
        if(plugin instanceof IMagicView){
            ((IMagicView) plugin).hideRateButton();
        }
    }
}

package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;

/**
 * The nine-logo home page of the game main activity.
 */
public class NineLogoPao extends BasePao {

    /**
     * True when a back press belongs to the home page: the game main activity is the activity in
     * front, so the modules get the home-page back event.
     */
    public static boolean isBackPressed() {
        App app = App.get();
        return app.mainActivity != null && app.mainActivity == app.curActivity;
    }
}

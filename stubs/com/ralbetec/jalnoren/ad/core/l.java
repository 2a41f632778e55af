package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Stand-in for the ad SDK's native ad entry point (the SDK cannot be had here; the obfuscated
 * names are the ones the callers use). It hands out a plain placeholder ad view.
 */
public class l {

    private static final l INSTANCE = new l();

    public static l for_() {
        return INSTANCE;
    }

    /**
     * A native ad view, or null when the SDK has no context to build one with.
     */
    public View case_() {
        if (BBHelper.getAppContext() == null) {
            return null;
        }
        return AdPlaceholder.create(BBHelper.getAppContext());
    }
}

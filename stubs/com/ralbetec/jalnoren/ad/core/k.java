package com.ralbetec.jalnoren.ad.core;

import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.base.BBHelper;

import java.util.List;

/**
 * Stand-in for the ad SDK's closable native ad entry point (the SDK cannot be had here; the
 * obfuscated names are the ones the callers use). It hands out a plain placeholder ad view that
 * any of the given close views takes away again.
 */
public class k {

    private static final k INSTANCE = new k();

    public static k for_() {
        return INSTANCE;
    }

    /**
     * A native ad view closed by a click on any of closeViews, or null when the SDK has no
     * context to build one with.
     */
    public View do_(List<View> closeViews) {
        if (BBHelper.getAppContext() == null) {
            return null;
        }
        final View adView = AdPlaceholder.create(BBHelper.getAppContext());
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            }
        };
        for (View closeView : closeViews) {
            if (closeView != null) {
                closeView.setOnClickListener(close);
            }
        }
        return adView;
    }
}

package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Stand-in for the ad SDK's welcome interstitial (the SDK cannot be had here). Loading readies
 * the plain placeholder ad; showing it uses the ad up and opens {@link WelcomeInsertActivity},
 * whose close is reported to the listener.
 */
public class WelcomeInsertAd {

    /** Error code: no ad is loaded. */
    public static final String ERROR_NOT_LOADED = "1";
    /** Error code: the SDK has no context to open the ad page from. */
    public static final String ERROR_NO_CONTEXT = "2";

    public interface Listener {
        /** The ad page was closed. */
        void onAdClosed();

        /** The ad could not be shown; the argument is the error code. */
        void onAdShowFailed(String code);
    }

    /** The ad whose page is open, for that page to report its close. */
    static WelcomeInsertAd showing;

    private boolean loaded;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
    }

    public boolean isAdWelcomeInsertLoaded() {
        return loaded;
    }

    public void showWelcomeInsertActivity() {
        Context context = BBHelper.getAppContext();
        if (!loaded || context == null) {
            if (listener != null) {
                listener.onAdShowFailed(loaded ? ERROR_NO_CONTEXT : ERROR_NOT_LOADED);
            }
            return;
        }
        loaded = false;
        showing = this;
        Intent intent = new Intent(context, WelcomeInsertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void onPageClosed() {
        if (showing == this) {
            showing = null;
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

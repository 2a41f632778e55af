package com.jalnoren.ad;

/**
 * Stand-in for the ad SDK's splash listener (the SDK cannot be had here): the calls the splash ad
 * of {@link com.ralbetec.jalnoren.ad.core.t} makes to the code that shows it.
 */
public interface BBADSplashActionListener {

    /** The user skipped the splash ad. */
    void onADPass();

    /** The splash ad ran its time and was removed. */
    void onADDismiss();

    /** The splash ad could not be shown; the argument is the error code. */
    void onADError(String code);

    /** The user tapped the splash ad. */
    void onADClick();
}

/*
 * Declares the rate-dialog, in-app rating and feedback calls that RatePao fetches under "Rate" and
 * forwards to.
 */
package com.jalnoren.plugins.interfaces;

public interface IRate {
    boolean canShowRateDialog();
    boolean showRateDialog(String source);
    boolean showRateDialog(String action, String source, String target, boolean forceShow);
    boolean showRateDialogInWindowLinks(String source);
    void googleRateInApp(String source, String page);
    void postFeedback(String source, String page, String content);
}

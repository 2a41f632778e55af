package com.jalnoren.plugins.interfaces;

/**
 * Implemented by the plugin that RatePao fetches under the name "Rate".
 */
public interface IRate {
    boolean canShowRateDialog();
    boolean showRateDialog(String source);
    boolean showRateDialog(String source, String title, String content, boolean setEmailAddressNeeded);
    boolean showRateDialogInWindowLinks(String source);
    void googleRateInApp(String page, String suffix);
    void postFeedback(String subject, String content, String feedback);
}

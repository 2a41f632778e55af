package com.jalnoren.utils.downloadutils;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * Installation of other apps' packages: statistics of the install screen's result.
 */
public class InstallUtil {

    public static final String EVENT_INSTALL_CANCEL = "install_cancel";

    private static final InstallUtil INSTANCE = new InstallUtil();

    public static InstallUtil get() {
        return INSTANCE;
    }

    /** Records that the user left the install screen without installing. */
    public void analytics4InstallCancel() {
        AnalysisManager.recordEvent(EVENT_INSTALL_CANCEL);
    }

    /** Called when the main activity closes; the install flow keeps nothing between calls to release. */
    public void destory() {
    }
}

package com.jalnoren.plugins.ad;

import com.jalnoren.plugin.magicview.startwindowslinks.StartWindowsLinks;
import com.ralbetec.jalnoren.ad.core.WelcomeInsertAd;
import com.ralbetec.jalnoren.utils.RxBus;

/**
 * The app's ads. The welcome interstitial tells the startup window chain how it ended.
 */
public class AdManager {

    /**
     * The welcome interstitial: its close moves the chain on to the rate step; a failed show breaks the chain
     * off to home.
     */
    public static WelcomeInsertAd welcomeInsert = new WelcomeInsertAd();

    static {
        welcomeInsert.setListener(new WelcomeInsertAd.Listener() {
            @Override
            public void onAdClosed() {
                RxBus.get().post(StartWindowsLinks.EVENT_TAG, StartWindowsLinks.FINISH_WELCOME_INSERT_EVENT);
            }

            @Override
            public void onAdShowFailed(String code) {
                RxBus.get().post(StartWindowsLinks.EVENT_TAG, StartWindowsLinks.BREAK_WELCOME_INSERT_EVENT);
            }
        });
    }
}

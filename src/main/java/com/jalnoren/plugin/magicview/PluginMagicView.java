package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.R;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.magicview.startwindowslinks.StartWindowsLinks;
import com.jalnoren.plugins.ad.AdManager;
import com.jalnoren.utils.GameCallbackManager;
import com.ralbetec.jalnoren.utils.RxBus;

/**
 * Magic view module: the startup view over the game, which stays while the startup window chain
 * runs and goes when the chain hands back to home.
 */
public class PluginMagicView extends AppModule<PluginMagicView> {

    /**
     * When the magic view last handed back to home.
     */
    public static long initMagicViewTime;

    private View startupView;
    private StartWindowsLinks startWindowsLinks;

    public PluginMagicView(Context context) {
        super(context);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        // The chain's welcome step shows this ad, so it is readied at start.
        AdManager.welcomeInsert.load();
    }

    @Override
    protected PluginMagicView getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "MagicView";
    }

    @Override
    public String desc() {
        return "Startup view";
    }

    /**
     * Covers the activity with the startup view and starts the window chain, in place of any chain
     * still running for an earlier activity.
     */
    public void showStartupView(Activity activity) {
        closeStartupView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        startupView = LayoutInflater.from(activity).inflate(R.layout.magic_view_startup, content, false);
        content.addView(startupView);
        startWindowsLinks = new StartWindowsLinks(this);
        startGoogleUpdateWindow();
    }

    /**
     * The Google in-app update cannot run here, so its step ends at once.
     */
    private void startGoogleUpdateWindow() {
        RxBus.get().post(StartWindowsLinks.EVENT_TAG, StartWindowsLinks.FINISH_GOOGLE_UPDATE_EVENT);
    }

    /**
     * Removes the startup view and starts the game, as a direct jump does.
     */
    public void goBackToHomePage() {
        closeStartupView();
        KeyChainProxy.frameInit();
        GameCallbackManager.callGameStart();
    }

    private void closeStartupView() {
        if (startWindowsLinks != null) {
            startWindowsLinks.release();
            startWindowsLinks = null;
        }
        if (startupView != null && startupView.getParent() instanceof ViewGroup) {
            ((ViewGroup) startupView.getParent()).removeView(startupView);
        }
        startupView = null;
    }
}

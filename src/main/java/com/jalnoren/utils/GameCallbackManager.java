package com.jalnoren.utils;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.engine.GameEngineView;
import com.ralbetec.jalnoren.baseservice.template.BaseGameMainActivity;
import com.ralbetec.jalnoren.utils.HandlerUtil;

/**
 * Calls from the app to the game, through the engine view of the game main activity.
 */
public class GameCallbackManager {

    /** Starts the game; the splash view gives way to it. */
    public static void callGameStart() {
        HandlerUtil.runOnUiThread(() -> {
            GameEngineView engineView = engineView();
            if (engineView != null) {
                App.get().removeSplashView(App.get().mainActivity);
                engineView.startGame();
            }
        });
    }

    /** Sends the game a call: the method name and its arguments. */
    public static void gameCallback(String method, String... args) {
        HandlerUtil.runOnUiThread(() -> {
            GameEngineView engineView = engineView();
            if (engineView != null) {
                engineView.onGameCallback(method, args);
            }
        });
    }

    private static GameEngineView engineView() {
        Activity main = App.get().mainActivity;
        return main instanceof BaseGameMainActivity ? ((BaseGameMainActivity) main).getEngineView() : null;
    }
}

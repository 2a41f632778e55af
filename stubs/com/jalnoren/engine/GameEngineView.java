/*
 * Stand-in for the game engine's view: a plain view holding the game's SurfaceView. The engine
 * itself cannot be had here, so starting the game and the calls the app sends to the game are kept
 * in this view and shown in its label.
 */
package com.jalnoren.engine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.marketII.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameEngineView extends FrameLayout {

    private final SurfaceView gameSurfaceView;
    private final TextView label;
    private final int engineType;
    private final List<String> gameCallbacks = new ArrayList<>();
    private boolean gameStarted;

    public GameEngineView(Context context, int engineType) {
        super(context);
        this.engineType = engineType;
        setBackgroundResource(R.color.game_engine_background);
        gameSurfaceView = new SurfaceView(context);
        addView(gameSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public SurfaceView getGameSurfaceView() {
        return gameSurfaceView;
    }

    public int getEngineType() {
        return engineType;
    }

    public void startGame() {
        gameStarted = true;
        label.setText(R.string.game_engine_running);
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    /** A call from the app to the game: the method name and its arguments. */
    public void onGameCallback(String method, String... args) {
        String call = method + (args.length == 0 ? "" : " " + String.join(" ", Arrays.asList(args)));
        gameCallbacks.add(call);
        label.setText(call);
    }

    public List<String> getGameCallbacks() {
        return new ArrayList<>(gameCallbacks);
    }
}

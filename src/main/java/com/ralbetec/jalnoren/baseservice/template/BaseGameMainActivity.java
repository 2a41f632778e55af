package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;
import com.jalnoren.engine.GameEngineView;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.marketII.databinding.MainBinding;

/**
 * The game's main activity (the home page): it holds the game engine's view in the layout main,
 * sized by the subclass's screen hooks, sends the modules the home-page events, and lets the
 * subclass take key events first through onInterceptKeyEvent.
 */
public abstract class BaseGameMainActivity extends Activity {

    private MainBinding binding;
    private GameEngineView engineView;
    private int interceptedKeyCode = KeyEvent.KEYCODE_UNKNOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        engineView = new GameEngineView(this, getEngineType());
        binding.getRoot().addView(engineView, gameLayoutParams());
        AppModuleManager.get().onHomePageCreate(this, savedInstanceState);
    }

    /**
     * The game's size: the screen, narrowed to getGameRatio() (width / height of the longer side
     * over the shorter one) when the screen is wider than that; centred.
     */
    private RelativeLayout.LayoutParams gameLayoutParams() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        float ratio = getGameRatio();
        if (ratio > 0 && width > 0 && height > 0) {
            if (!isScreenVertical() && (float) width / height > ratio) {
                width = Math.round(height * ratio);
            } else if (isScreenVertical() && (float) height / width > ratio) {
                height = Math.round(width * ratio);
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width > 0 ? width : RelativeLayout.LayoutParams.MATCH_PARENT,
                height > 0 ? height : RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModuleManager.get().onHomePageResume(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key taken on its press is taken on its release too, so the activity never sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                interceptedKeyCode = onInterceptKeyEvent(event) ? event.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
            }
            if (interceptedKeyCode == event.getKeyCode()) {
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && interceptedKeyCode == event.getKeyCode()) {
            interceptedKeyCode = KeyEvent.KEYCODE_UNKNOWN;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** True to take the key event from the activity. */
    protected boolean onInterceptKeyEvent(KeyEvent event) {
        return false;
    }

    public GameEngineView getEngineView() {
        return engineView;
    }

    /** Hides the status and navigation bars (immersive full screen). */
    protected void setSystemUiInVisibilityHide() {
        UIUtil.hideSystemBars(this);
    }

    protected abstract boolean isScreenVertical();

    protected abstract int getScreenWidth();

    protected abstract int getScreenHeight();

    protected abstract float getGameRatio();

    protected abstract int getEngineType();
}

package com.jalnoren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's own pages. onCreate sets the screen rotation first, then shows the view that
 * initContentView builds and calls initView, so a subclass finds its views in place once
 * super.onCreate returns.
 */
public abstract class BaseAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenRotation();
        setContentView(initContentView());
        initView();
    }

    /**
     * The page's content, built without a parent.
     */
    protected abstract View initContentView();

    protected void initView() {
    }

    /**
     * Requests the page's orientation; the base leaves the orientation as the manifest gives it.
     */
    protected void setScreenRotation() {
    }

    /**
     * Hides the navigation bar; a swipe from the edge shows it for a while.
     */
    public void hideNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

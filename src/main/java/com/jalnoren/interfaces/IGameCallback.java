package com.jalnoren.interfaces;

import android.os.Bundle;
import android.view.SurfaceView;

/**
 * What the game asks of its main activity: its surface and padding, the system bars and the home
 * page.
 */
public interface IGameCallback {

    SurfaceView getGameSurfaceView();

    void setGamePadding(int left, int top, int right, int bottom);

    int getLeftPadding();

    void hideNavigation();

    Bundle getHomePageShowParams(boolean b);

    boolean showHomePage(boolean b, Bundle bundle);
}

package com.jalnoren.managers;

import com.jalnoren.utils.SpUtil;

/**
 * The app's start record: how many times the game main activity has started.
 */
public class AppKeyManager {

    public static final String KEY_START_COUNT = "APP_KEY_START_COUNT";

    private static final AppKeyManager INSTANCE = new AppKeyManager();

    public static AppKeyManager get() {
        return INSTANCE;
    }

    public void startUp() {
        SpUtil.putInt(KEY_START_COUNT, getStartCount() + 1);
    }

    public int getStartCount() {
        return SpUtil.getInt(KEY_START_COUNT, 0);
    }
}

package com.jalnoren.utils;

import android.media.MediaPlayer;

/**
 * The game's background music player, which follows the main activity: paused with it, started
 * again when it resumes, released when it is destroyed.
 */
public class MediaPlayerUtil {

    private static final MediaPlayerUtil INSTANCE = new MediaPlayerUtil();

    private MediaPlayer player;
    private boolean pausedByActivity;

    public static MediaPlayerUtil getInstance() {
        return INSTANCE;
    }

    /** Sets the background music player (replacing and releasing the previous one). */
    public synchronized void setPlayer(MediaPlayer mediaPlayer) {
        if (player != null && player != mediaPlayer) {
            player.release();
        }
        player = mediaPlayer;
        pausedByActivity = false;
    }

    public synchronized void onResume() {
        if (player != null && pausedByActivity) {
            player.start();
        }
        pausedByActivity = false;
    }

    public synchronized void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByActivity = true;
        }
    }

    public synchronized void onDestory() {
        if (player != null) {
            player.release();
            player = null;
        }
        pausedByActivity = false;
    }
}

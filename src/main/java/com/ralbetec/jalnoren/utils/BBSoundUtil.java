package com.ralbetec.jalnoren.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalnoren.app.App;

/**
 * Short sounds: the system click and raw sound resources.
 */
public class BBSoundUtil {

    private static final BBSoundUtil INSTANCE = new BBSoundUtil();

    public static BBSoundUtil get() {
        return INSTANCE;
    }

    public void playClickSound() {
        AudioManager audioManager = (AudioManager) App.get().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    /** Plays the raw resource once; the player is released when it ends. */
    public void playSound(int rawRes) {
        MediaPlayer player = MediaPlayer.create(App.get(), rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}

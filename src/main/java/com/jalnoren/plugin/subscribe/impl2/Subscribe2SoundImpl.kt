/*
 * Keeps at most one MediaPlayer for the subscription page. Each play releases the previous player
 * before creating a new one, and the audio session id it returns is what a later pause must pass
 * to reach that same player.
 */
package com.jalnoren.plugin.subscribe.impl2

import android.media.MediaPlayer
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeSound
import com.ralbetec.jalnoren.subscribe2.util.SubscribeSoundUtil

/**
 * Plays the page's downloaded sound files with MediaPlayer (the id is the player's audio session),
 * and the bundled no-network sound.
 */
class Subscribe2SoundImpl : ISubscribeSound {
    private var player: MediaPlayer? = null

    override fun playSound(soundName: String, isLoop: Boolean): Int {
        onDestroySound()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setDataSource(soundName)
        mediaPlayer.isLooping = isLoop
        // prepare() blocks the calling thread until the data source is ready, and start() needs it
        // to have finished.
        mediaPlayer.prepare()
        mediaPlayer.start()
        return mediaPlayer.audioSessionId
    }

    override fun onPauseSound(soundId: Int) {
        player?.takeIf { it.audioSessionId == soundId }?.pause()
    }

    override fun onDestroySound() {
        player?.release()
        player = null
    }

    override fun playNoNet() {
        SubscribeSoundUtil.play(R.raw.union_subs_no_net)
    }
}

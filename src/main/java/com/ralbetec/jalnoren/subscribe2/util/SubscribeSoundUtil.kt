package com.ralbetec.jalnoren.subscribe2.util

import android.media.MediaPlayer
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.base.proxy.ThreadManager
import com.ralbetec.jalnoren.subscribe2.listener.PlaySoundStateListener

object SubscribeSoundUtil {

    private var listener: PlaySoundStateListener? = null
    private var player: MediaPlayer? = null
    private var soundId = 0

    /**
     * Start and completion callbacks are only attached when a listener was set for this play.
     */
    private fun playSound(id: Int) {
        player = MediaPlayer.create(BBHelper.getApplication(), id)
        player?.start()
        listener?.let {
            listener?.onPlayStart()
            player?.setOnCompletionListener {
                listener?.onPlayComplete()
            }
        }
    }

    fun play(id: Int, listener: PlaySoundStateListener? = null) {
        try {
            // The same sound already playing is left running, not restarted.
            if (soundId == id && isPlaying()) {
                return
            }
            // Stops first so the previous listener gets onPlayStop before being replaced.
            stop()
            this.listener = listener
            soundId = id
            ThreadManager.run { playSound(id) }
        } catch (e: Exception) {
            SubscribeLogger.logError("SubscribeSoundUtil", e)
            listener?.onPlayError()
        }
    }

    private fun isPlaying(): Boolean {
        // No player counts as not playing.
        return player?.isPlaying ?: false
    }

    /**
     * Safe to call with nothing playing; the listener is cleared so onPlayStop fires once per
     * play.
     */
    fun stop() {
        player?.release()
        player = null
        listener?.onPlayStop()
        listener = null
    }
}

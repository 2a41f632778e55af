/*
 * Plays one sound resource at a time and reports start, completion, stop and error to an optional
 * listener. play() stops the current sound, then has ThreadManager create and start the new player
 * outside the lock, passing along the stop count it saw. play(), stop() and the worker's check all
 * lock this object.
 */
package com.ralbetec.jalnoren.subscribe2.util

import android.media.MediaPlayer
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.base.proxy.ThreadManager
import com.ralbetec.jalnoren.subscribe2.listener.PlaySoundStateListener

object SubscribeSoundUtil {

    private var listener: PlaySoundStateListener? = null
    private var player: MediaPlayer? = null
    private var soundId = 0

    /** Counts the stops; a play's worker keeps its player only while no stop came after it. */
    private var stops = 0

    private fun playSound(id: Int, stopsAtPlay: Int) {
        val created = MediaPlayer.create(BBHelper.getApplication(), id)
        synchronized(this) {
            // stop() or a newer play ran while the player was created: it is released unplayed.
            if (stopsAtPlay != stops) {
                created?.release()
                return
            }
            player = created
            player?.start()
            listener?.let {
                listener?.onPlayStart()
                // The callback reads the listener field when playback ends, so a stop() that
                // cleared the field silences completion.
                player?.setOnCompletionListener {
                    listener?.onPlayComplete()
                }
            }
        }
    }

    @Synchronized
    fun play(id: Int, listener: PlaySoundStateListener? = null) {
        try {
            // A request for the same sound while it is still playing is ignored, but after
            // completion or stop the sound plays again.
            if (soundId == id && isPlaying()) {
                return
            }
            stop()
            this.listener = listener
            soundId = id
            val stopsAtPlay = stops
            ThreadManager.run { playSound(id, stopsAtPlay) }
        } catch (e: Exception) {
            SubscribeLogger.logError("SubscribeSoundUtil", e)
            listener?.onPlayError()
        }
    }

    private fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    @Synchronized
    fun stop() {
        stops++
        player?.release()
        player = null
        listener?.onPlayStop()
        listener = null
    }
}

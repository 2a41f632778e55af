package com.ralbetec.jalnoren.subscribe2.api

import java.io.IOException

/**
 * Sound playing supplied by the host.
 */
interface ISubscribeSound {
    /**
     * Plays the sound file at soundName and returns its id.
     */
    @Throws(IOException::class)
    fun playSound(soundName: String, isLoop: Boolean): Int

    fun onPauseSound(soundId: Int)

    fun onDestroySound()

    fun playNoNet()
}

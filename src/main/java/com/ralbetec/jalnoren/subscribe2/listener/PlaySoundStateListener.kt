/*
 * Four callbacks marking the course of a sound's playback: start, completion, stop and error.
 */
package com.ralbetec.jalnoren.subscribe2.listener

interface PlaySoundStateListener {
    fun onPlayStart()
    fun onPlayComplete()
    fun onPlayStop()
    fun onPlayError()
}

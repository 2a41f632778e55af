package com.jalnoren.plugins.pao

/**
 * The startup view that the game main activity launches on a normal start.
 */
object StartupViewPao {

    fun launch() {
    }
}

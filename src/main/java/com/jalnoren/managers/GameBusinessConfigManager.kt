package com.jalnoren.managers

/**
 * Switches the game layer sets for the app's business.
 */
object GameBusinessConfigManager {

    /** Whether the welcome interstitial may show at start; on until the game layer says not. */
    private var supportShowWelcomeInsert = true

    fun isSupportShowWelcomeInsert(): Boolean = supportShowWelcomeInsert

    fun setSupportShowWelcomeInsert(support: Boolean) {
        supportShowWelcomeInsert = support
    }
}

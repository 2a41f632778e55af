package com.jalnoren.plugins.pao

import com.jalnoren.app.App
import com.jalnoren.plugin.magicview.PluginMagicView

/**
 * The startup view that the game main activity launches on a normal start.
 */
object StartupViewPao {

    /**
     * Shows the magic view's startup view over the game main activity; nothing when the module is
     * absent.
     */
    fun launch() {
        val magicView = BasePao.getPlugin("MagicView") as? PluginMagicView ?: return
        magicView.showStartupView(App.get().mainActivity)
    }
}

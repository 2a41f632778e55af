package com.jalnoren.plugins.interfaces;

/**
 * Implemented by the plugin that MagicViewPao fetches under the name "MagicView".
 */
public interface IMagicView {
    void hideRateButton();
}

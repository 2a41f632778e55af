package com.jalnoren.plugins.interfaces;

/**
 * Implemented by the plugin that NineLogoPao fetches under the name "NineLogo".
 */
public interface INineLogo {
    boolean isBackPressed();
}

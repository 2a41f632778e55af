package com.ralbetec.jalnoren.core.image.strategy;

/**
 * The options of one image load; the callers give none.
 */
public class ImageLoadConfig {
}

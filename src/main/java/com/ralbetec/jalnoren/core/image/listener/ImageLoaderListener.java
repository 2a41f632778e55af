package com.ralbetec.jalnoren.core.image.listener;

/**
 * The outcome of one image load.
 */
public interface ImageLoaderListener {
    void onError();

    void onSuccess();
}

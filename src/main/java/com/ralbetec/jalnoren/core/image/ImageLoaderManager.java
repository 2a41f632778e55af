package com.ralbetec.jalnoren.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide. A url may be a web address or a local uri such as
 * file:///android_asset/name.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the animated gif at url in imageView; the load follows the lifecycle of the view's
     * activity.
     */
    public void loadGif(ImageView imageView, String url) {
        Glide.with(imageView).asGif().load(url).into(imageView);
    }
}

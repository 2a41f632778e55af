/*
 * Every request starts from the view itself, so Glide ties the load to that view's host. Resource
 * pictures pass through drawable() before reaching Glide. ImageLoaderListener callbacks are
 * adapted by wrap(), which never consumes Glide's event, so Glide still sets the loaded or error
 * picture itself.
 */
package com.ralbetec.jalnoren.eshop.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.module.GlideApp;
import com.ralbetec.jalnoren.core.image.module.GlideRequest;

/**
 * The shop's image loads into ImageViews, over Glide.
 */
public class ImageLoadHelper {
    public static void load(ImageView view, String url) {
        GlideApp.with(view).load(url).into(view);
    }

    /** Shows the fallback while loading and when the url is empty or fails. */
    public static void load(ImageView view, String url, int fallbackRes) {
        // One resource serves as both placeholder and error picture; an empty url shows it at once
        // without a request.
        loadWithFallback(view, url, fallbackRes, fallbackRes);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    /**
     * No error picture is set here; on failure only the listener's onError tells the caller.
     */
    public static void loadWithPlaceholder(ImageView view, String url, int placeholderRes, ImageLoaderListener listener) {
        GlideApp.with(view).load(url).placeholder(drawable(view, placeholderRes)).listener(wrap(listener)).into(view);
    }

    public static void loadWithListener(ImageView view, String url, @Nullable Integer placeholderRes, ImageLoaderListener listener) {
        GlideRequest<Drawable> request = GlideApp.with(view).load(url).listener(wrap(listener));
        // A null placeholderRes means no placeholder at all, rather than resource 0.
        if (placeholderRes != null) {
            request = request.placeholder(drawable(view, placeholderRes));
        }
        request.into(view);
    }

    public static void loadWithFallback(ImageView view, String url, int placeholderRes, int errorRes) {
        // A null or empty url skips Glide and shows errorRes straight away, so the placeholder is
        // never shown.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(errorRes);
            return;
        }
        GlideApp.with(view).load(url).placeholder(drawable(view, placeholderRes)).error(drawable(view, errorRes)).into(view);
    }

    /** The url's image, or the default picture when there is no url. */
    public static void loadOrDefault(ImageView view, String url, int defaultRes) {
        // An empty url makes no request; for a real url that fails, Glide shows defaultRes as the
        // error picture.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            GlideApp.with(view).load(url).error(drawable(view, defaultRes)).into(view);
        }
    }

    /** Resource pictures are read here, as Glide reads them through AppCompat, which the app lacks. */
    private static Drawable drawable(ImageView view, int res) {
        return ContextCompat.getDrawable(view.getContext(), res);
    }

    private static RequestListener<Drawable> wrap(ImageLoaderListener listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) listener.onError();
                // Returning false lets Glide go on to put the error picture on the target; true
                // would stop it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.onSuccess();
                // False again lets Glide put the loaded picture into the ImageView after onSuccess
                // runs.
                return false;
            }
        };
    }
}

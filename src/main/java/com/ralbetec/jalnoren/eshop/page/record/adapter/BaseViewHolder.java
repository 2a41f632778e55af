/*
 * Caches child views by id so each id is searched in the layout only once, and offers chained
 * setters that find a child, set its text, color, background, image or visibility, and return the
 * holder.
 */
package com.ralbetec.jalnoren.eshop.page.record.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;
    public View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.rootView = itemView;
    }


    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id stores null in the cache, which reads back as null, so the search
            // repeats on every later call for that id.
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // appears at the caller's assignment.
        return (T) view;
    }


    public View getRootView() {
        return rootView;
    }


    public BaseViewHolder setText(int viewId, String value) {
        TextView textView = this.findView(viewId);
        textView.setText(value);
        return this;
    }


    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }


    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }


    public BaseViewHolder setBackgroundColor(int viewId, @ColorInt int color) {
        // The view must be an ImageView here, even though only View's setBackgroundColor is
        // called.
        ImageView imageView = this.findView(viewId);
        imageView.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }


    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }


    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        view.setVisibility(visibility);
        return this;
    }


}

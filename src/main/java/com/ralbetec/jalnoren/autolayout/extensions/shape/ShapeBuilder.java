package com.ralbetec.jalnoren.autolayout.extensions.shape;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds rounded, filled shapes.
 */
public class ShapeBuilder {
    private final GradientDrawable drawable = new GradientDrawable();

    public static ShapeBuilder newBuilder() {
        return new ShapeBuilder();
    }

    public ShapeBuilder solidColor(String color) {
        drawable.setColor(Color.parseColor(color));
        return this;
    }

    public ShapeBuilder cornerRadius(float radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public GradientDrawable build() {
        return drawable;
    }
}

/*
 * Builds a GradientDrawable step by step and sets it as a view's background. Shape, corners,
 * gradient and string colours go onto the drawable at once. The solid and stroke colour resources
 * are only stored, and build(View) resolves them against the view's context. build() returns the
 * drawable without resolving those resources.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Builds rounded, filled shapes; build(View) and into(View) set the shape as the view's background,
 * with the colour resources given to solid and stroke.
 */
public class ShapeBuilder {
    /**
     * There is one drawable per builder: every call changes it, and each build returns or sets
     * this same instance.
     */
    private final GradientDrawable drawable = new GradientDrawable();
    /**
     * A value of 0 means no resource, so build(View) leaves the fill, and for strokeRes the
     * stroke, as they are.
     */
    private int solidRes;
    private int strokeRes;
    private float strokeWidth;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    /** A GradientDrawable shape, e.g. GradientDrawable.OVAL. */
    public ShapeBuilder shape(int shape) {
        drawable.setShape(shape);
        return this;
    }

    public ShapeBuilder solid(int colorRes) {
        solidRes = colorRes;
        return this;
    }

    public ShapeBuilder solidColor(int colorRes) {
        return solid(colorRes);
    }

    /**
     * The width stays a float here and build(View) truncates it to int, so 1.8f draws a 1 px
     * stroke.
     */
    public ShapeBuilder stroke(float width, int colorRes) {
        strokeWidth = width;
        strokeRes = colorRes;
        return this;
    }

    public ShapeBuilder radius(float radius) {
        return cornerRadius(radius);
    }

    public ShapeBuilder radius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable takes an x and a y radius per corner, clockwise from top left, so each
        // value is given twice; e.g. (8, 8, 0, 0) rounds only the top corners. A later
        // cornerRadius call replaces these radii.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    /** A gradient of colours (colour values) in the orientation; positions null spaces them evenly. */
    public ShapeBuilder gradient(GradientDrawable.Orientation orientation, int[] colors, float[] positions) {
        drawable.setOrientation(orientation);
        if (positions == null) {
            drawable.setColors(colors);
        } else {
            drawable.setColors(colors, positions);
        }
        return this;
    }

    public void build(View view) {
        // Because setColor runs last, a solid resource replaces any solidColor(String) colour or
        // gradient set earlier.
        if (solidRes != 0) {
            drawable.setColor(ContextCompat.getColor(view.getContext(), solidRes));
        }
        if (strokeRes != 0) {
            drawable.setStroke((int) strokeWidth, ContextCompat.getColor(view.getContext(), strokeRes));
        }
        view.setBackground(drawable);
    }

    public void into(View view) {
        build(view);
    }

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

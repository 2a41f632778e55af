/*
 * View binding for the shop loading layout loading_layout, whose root is a FrameLayout.
 */
package com.ralbetec.jalnoren.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.eshop.R;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * Binds the loading_layout layout: a background view, a loading image, a dot text, a content frame
 * and a close button, each looked up once.
 */
public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;
  @NonNull
  public final View loadingBgView;
  @NonNull
  public final ImageView loadingIv;
  @NonNull
  public final TextView loadingDotTv;
  @NonNull
  public final AutoFrameLayout loadingContainFl;
  @NonNull
  public final View closeButton;

  /**
   * The id names here are camelCase, matching the ids as written in the layout.
   */
  private LoadingLayoutBinding(@NonNull FrameLayout root) {
    this.root = root;
    loadingBgView = root.findViewById(R.id.loadingBgView);
    loadingIv = root.findViewById(R.id.loadingIv);
    loadingDotTv = root.findViewById(R.id.loadingDotTv);
    loadingContainFl = root.findViewById(R.id.loadingContainFl);
    closeButton = root.findViewById(R.id.closeButton);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent gives the root its layout parameters without attaching it.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // The cast assumes the loading_layout root is a FrameLayout.
    return new LoadingLayoutBinding((FrameLayout) root);
  }
}

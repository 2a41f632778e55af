/*
 * View binding for the main layout, whose root is a RelativeLayout; inflate builds the view, and
 * bind wraps a view that already exists.
 */
package com.ralbetec.jalnoren.marketII.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.marketII.R;

public final class MainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private MainBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  /**
   * Returns the root view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view passed in is not a RelativeLayout.
    RelativeLayout root = (RelativeLayout) rootView;
    return new MainBinding(root);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the layout parameters come from parent, then adds the view
    // itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
